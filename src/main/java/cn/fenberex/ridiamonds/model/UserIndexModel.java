/*
 * Holds one entry of a sectioned list: a header flag, a title, a name, two counts, a tag, an
 * integer image value and two class-name strings, each read and written through a plain getter and
 * setter. The header flag and the item type are returned through overrides of the library's
 * section entity, so a section adapter can tell header rows from content rows and pick a layout
 * for each.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class UserIndexModel extends JSectionEntity {

    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    /**
     * Starts as TYPE1, so an entry whose type is never set reports 1 to the adapter.
     */
    private int itemType = TYPE1;
    /**
     * False by default, so a new entry is a content row until setHeader(true) is called.
     */
    private boolean isHeader = false;
    private String title = "";
    private String name = "";
    private String className = "";
    private String classPathName = "";
    private int num = 0;
    private int hq_num = 0;
    private int tag = 0;
    private int img = 0;

    public String getClassName() {
        return className;
    }

    public String getClassPathName() {
        return classPathName;
    }

    /**
     * Reads the hq_num field, which is kept separate from num returned by getNumber.
     */
    public int getHqNumber() {
        return hq_num;
    }

    public int getImg() {
        return img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return num;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassPathName(String classPathName) {
        this.classPathName = classPathName;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHqNumber(int hq_num) {
        this.hq_num = hq_num;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int num) {
        this.num = num;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
