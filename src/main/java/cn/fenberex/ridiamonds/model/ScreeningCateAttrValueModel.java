package cn.fenberex.ridiamonds.model;

/**
 * One candidate value of a screening attribute: its id and the title shown for it.
 */
public class ScreeningCateAttrValueModel {

    private int id = 0;
    private String title = "";

    public void setId(int value) {
        this.id = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }
}
