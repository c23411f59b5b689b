/*
 * Holds one logged search keyword for a multi-type list, with its id, sort order and owning user
 * id. The getter and setter names differ from the field names: getKeywords reads content and
 * getUid reads user_id.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class KeyWordsLogModel implements MultiItemEntity
{
    public static final int TYPE1 = 1;

    private int itemType = TYPE1;
    private String content = "";
    /**
     * Kept as a string, unlike the int id and sort order here, and exposed through getUid and
     * setUid.
     */
    private String user_id = "";
    private int id = 0;
    private int sort_order = 0;

    public int getId()
    {
        return id;
    }
    @Override
    public int getItemType()
    {
        return itemType;
    }
    public String getKeywords()
    {
        return content;
    }
    public int getSortOrder()
    {
        return sort_order;
    }
    public String getUid()
    {
        return user_id;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }
    public void setKeywords(String content)
    {
        this.content = content;
    }
    public void setSortOrder(int sort_order)
    {
        this.sort_order = sort_order;
    }
    public void setUid(String user_id)
    {
        this.user_id = user_id;
    }
}
