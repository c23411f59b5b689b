package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

import kd.a_2;

/**
 * Holds a list of SelectModel options built from a JSON array string.
 */
public class SelectValueSerializable {

    private int mData = 0;

    private ArrayList<SelectModel> lists = new ArrayList<SelectModel>();

    public SelectValueSerializable() {
        this.mData = 0;
    }

    /**
     * Each element supplies "id" and "name". Any parse failure is swallowed, so bad input leaves
     * the list empty or holding only the elements read before the failure.
     */
    public SelectValueSerializable(String data) {
        this.mData = 0;
        try {
            a_2 datas = new a_2(data);
            if (datas.j() > 0) {
                for (int i = 0; i < datas.j(); i++) {
                    SelectModel model = new SelectModel();
                    model.setId(datas.g(i).g("id"));
                    model.setValue(datas.g(i).l("name"));
                    this.lists.add(model);
                }
            }
        } catch (Exception e) {

        }
    }

    public void addLists(SelectModel value) {
        this.lists.add(value);
    }


    public ArrayList<SelectModel> getLists() {
        return this.lists;
    }

    public void setLists(ArrayList<SelectModel> value) {
        this.lists = value;
    }
}
