/*
 * Describes one card made of a title, a row type string that defaults to "index", a position, and
 * a list of UserIndexModel entries. The addDataList overloads build each entry with a number of 0
 * and either tag 0 or a given tag, then append it; delDataList empties that same list. getItemType
 * defaults to TYPE1, and TYPE2 is the second layout type declared.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserIndexCardModel implements MultiItemEntity {

    public final static int TYPE1 = 1;
    public final static int TYPE2 = 2;
    private int itemType = TYPE1;
    private String title = "";
    private String row_type = "index";
    private int position = 0;


    private ArrayList<UserIndexModel> datalist = new ArrayList<UserIndexModel>();

    public ArrayList<UserIndexModel> getDataList() {
        return datalist;
    }

    public void setDataList(ArrayList<UserIndexModel> datalist) {
        this.datalist = datalist;
    }

    /**
     * In the argument order className comes before pathName, even though the class path is set
     * first; tag is fixed at 0 here, while the five-argument overload takes it from the caller.
     */
    public void addDataList(int img, String name, String className, String pathName) {
        UserIndexModel models = new UserIndexModel();
        models.setImg(img);
        models.setName(name);
        models.setNumber(0);
        models.setTag(0);
        models.setClassPathName(pathName);
        models.setClassName(className);
        this.datalist.add(models);
    }

    public void addDataList(int img, String name, String className, String pathName, int tag) {
        UserIndexModel models = new UserIndexModel();
        models.setImg(img);
        models.setName(name);
        models.setNumber(0);
        models.setTag(tag);
        models.setClassPathName(pathName);
        models.setClassName(className);
        this.datalist.add(models);
    }

    /**
     * Clears the list in place, so a list obtained earlier from getDataList also becomes empty.
     */
    public void delDataList() {
        datalist.clear();
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getRowType() {
        return row_type;
    }

    public void setRowType(String value) {
        this.row_type = value;
    }
}
