/*
 * Holds one emoji entry: a name, a symbol and an int image value. The constructor sets all three
 * through the setters.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmojiallModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    private int itemType = EmojiallModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String name = "";
    private String symbol = "";
    private int img_name = 0;

    /**
     * This is the only constructor, so every instance must be built with all three values. The int
     * image is kept in img_name.
     */
    public EmojiallModel(String name, String symbol, int img) {
        this.setName(name);
        this.setSymbol(symbol);
        this.setImg(img);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }


    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return this.symbol;
    }

    /**
     * Stores the int in img_name. getImg returns it unchanged.
     */
    public void setImg(int img) {
        this.img_name = img;
    }

    public int getImg() {
        return this.img_name;
    }
}
