/*
 * Parses a JSON array string into SelectModel entries, reading each element's "id" as an int and
 * its "name" as the value; the no-argument constructor starts with an empty list.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

import json.JsonArray;

public class SelectValueSerializable {

    private int mData = 0;

    private ArrayList<SelectModel> lists = new ArrayList<SelectModel>();

    public SelectValueSerializable() {
        this.mData = 0;
    }

    public SelectValueSerializable(String data) {
        this.mData = 0;
        // An exception stops parsing and is swallowed, so the list keeps the entries added before
        // the failing element and the constructor still completes normally.
        try {
            JsonArray datas = new JsonArray(data);
            if (datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                    SelectModel model = new SelectModel();
                    model.setId(datas.getJsonObject(i).getInt("id"));
                    model.setValue(datas.getJsonObject(i).getString("name"));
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
