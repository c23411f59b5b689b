/*
 * Describes one product row in a category goods list for a multi-layout list adapter, which picks
 * the layout from getItemType() among TYPE0 to TYPE3. Every field starts non-null: strings as
 * empty text or fixed defaults, ints as 0 except goods_status_to_yuding, and lists as three empty
 * lists. Prices and rates are kept as strings, so this class does no arithmetic or formatting. The
 * three label lists are handed out and taken in by reference, and their setters empty the list
 * they replace, so whoever holds a list shares its contents with the model.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CateGoodsListModel implements MultiItemEntity {

    /**
     * Starts at TYPE0. Only four constants are declared, but setItemType stores any int without
     * checking.
     */
    private int itemType = 0;
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;

    /**
     * goods_id and goods_com_id are separate ids with their own accessors; neither is derived from
     * the other.
     */
    private int goods_id = 0;
    private String url = "";
    /**
     * There are five name slots and five value slots, each read and written by its own numbered
     * accessor. A slot that is never set returns empty text, and it returns null only if null is
     * passed to its setter.
     */
    private String show_pro_name1 = "";
    private String show_pro_name2 = "";
    private String show_pro_name3 = "";
    private String show_pro_name4 = "";
    private String show_pro_name5 = "";
    private String show_pro_value1 = "";
    private String show_pro_value2 = "";
    private String show_pro_value3 = "";
    private String show_pro_value4 = "";
    private String show_pro_value5 = "";
    /**
     * These flags are ints, not booleans, and default to 0; their setters accept any int.
     */
    private int is_tejia = 0;
    private int is_promote = 0;
    private int is_yuding = 0;
    private int is_xianhuo = 0;
    private int goods_com_id = 0;
    private String gl_goods_name = "";
    /**
     * Price and rate amounts are stored as text exactly as set, so any arithmetic needs the caller
     * to parse them first.
     */
    private String gl_shop_price = "";
    private String gl_rate_money = "";
    private String zhuanye_tiem_title = "";
    private String goods_status_hint = "";
    private int goods_status = 0;
    private int rate_id = 0;
    /**
     * Color defaults are text in "#RRGGBB" form. The setters store any string without checking
     * that form.
     */
    private String gl_goods_name_color = "#666666";
    private String goods_img = "";
    /**
     * The status title and color start with non-empty defaults, so a status is available even if
     * their setters are never called. goods_status starts at 0 and is not linked to either of
     * them.
     */
    private String goods_status_title = "现货";
    private String goods_status_color = "#188850";
    /**
     * These are three independent lists; nothing here keeps them the same length or in step with
     * each other.
     */
    private ArrayList<String> goods_label_list = new ArrayList<>();
    private ArrayList<String> goods_label_colors = new ArrayList<>();
    private ArrayList<String> label_text_colors = new ArrayList<>();
    /**
     * Defaults to 1, the only int flag in this class that does not start at 0.
     */
    private int goods_status_to_yuding = 1;
    private String media_file = "";

    public int getGoodsComId() {
        return goods_com_id;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public String getGoodsImg() {
        return goods_img;
    }

    /**
     * Returns the stored list itself, not a copy. Edits made through it change this model, and a
     * later setGoodsLabelColors call with a different list empties it.
     */
    public ArrayList<String> getGoodsLabelColors() {
        return goods_label_colors;
    }

    /**
     * Returns the live list, not a copy, so a later setGoodsLabelList call with another list
     * clears the entries the caller is holding.
     */
    public ArrayList<String> getGoodsLabelList() {
        return goods_label_list;
    }

    /**
     * Reads gl_goods_name; the accessor drops the gl_ prefix, as getShopPrice and getRateMoney
     * also do.
     */
    public String getGoodsName() {
        return gl_goods_name;
    }

    public String getGoodsNameColor() {
        return gl_goods_name_color;
    }

    public int getGoodsStatus() {
        return goods_status;
    }

    public String getGoodsStatusColor() {
        return goods_status_color;
    }

    public String getGoodsStatusHint() {
        return goods_status_hint;
    }

    public String getGoodsStatusTitle() {
        return goods_status_title;
    }

    public int getGoodsStatusToYuding() {
        return goods_status_to_yuding;
    }

    public int getIsPromote() {
        return is_promote;
    }

    public int getIsTejia() {
        return is_tejia;
    }

    public int getIsXianhuo() {
        return is_xianhuo;
    }

    public int getIsYuDing() {
        return is_yuding;
    }

    /**
     * The multi-item adapter reads this to choose the row layout. It returns whatever setItemType
     * last stored, or TYPE0 if it was never called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Hands out the stored list by reference. The caller's view empties if setLabelTextColors
     * later installs a different list.
     */
    public ArrayList<String> getLabelTextColors() {
        return label_text_colors;
    }

    public String getMediaFile() {
        return media_file;
    }

    public String getProName1() {
        return show_pro_name1;
    }

    public String getProName2() {
        return show_pro_name2;
    }

    public String getProName3() {
        return show_pro_name3;
    }

    public String getProName4() {
        return show_pro_name4;
    }

    public String getProName5() {
        return show_pro_name5;
    }

    public String getProValue1() {
        return show_pro_value1;
    }

    public String getProValue2() {
        return show_pro_value2;
    }

    public String getProValue3() {
        return show_pro_value3;
    }

    public String getProValue4() {
        return show_pro_value4;
    }

    public String getProValue5() {
        return show_pro_value5;
    }

    public int getRateId() {
        return rate_id;
    }

    public String getRateMoney() {
        return gl_rate_money;
    }

    public String getShopPrice() {
        return gl_shop_price;
    }

    public String getUrl() {
        return url;
    }

    public String getZhuanYeTiemTitle() {
        return zhuanye_tiem_title;
    }

    public void setGoodsComId(int goods_com_id) {
        this.goods_com_id = goods_com_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoodsImg(String goods_img) {
        this.goods_img = goods_img;
    }

    /**
     * Unless the same list is passed back, the old list is cleared before the caller's list
     * replaces it. Anyone still holding the old list sees it empty. Passing null leaves the field
     * null, and a later call with a non-null list then throws NullPointerException at clear().
     */
    public void setGoodsLabelColors(ArrayList<String> goods_label_colors) {
        if (this.goods_label_colors != goods_label_colors) this.goods_label_colors.clear();
        this.goods_label_colors = goods_label_colors;
    }

    /**
     * Clears the old list, unless it is the one passed in, before taking the caller's list as is.
     * After a null argument, the next call with a non-null list throws NullPointerException.
     */
    public void setGoodsLabelList(ArrayList<String> goods_label_list) {
        if (this.goods_label_list != goods_label_list) this.goods_label_list.clear();
        this.goods_label_list = goods_label_list;
    }

    public void setGoodsName(String gl_goods_name) {
        this.gl_goods_name = gl_goods_name;
    }

    /**
     * Stores the argument as is. A null replaces the default color text and is what
     * getGoodsNameColor then returns.
     */
    public void setGoodsNameColor(String gl_goods_name_color) {
        this.gl_goods_name_color = gl_goods_name_color;
    }

    public void setGoodsStatus(int goods_status) {
        this.goods_status = goods_status;
    }

    public void setGoodsStatusColor(String goods_status_color) {
        this.goods_status_color = goods_status_color;
    }

    public void setGoodsStatusHint(String goods_status_hint) {
        this.goods_status_hint = goods_status_hint;
    }

    public void setGoodsStatusTitle(String goods_status_title) {
        this.goods_status_title = goods_status_title;
    }

    public void setGoodsStatusToYuding(int goods_status_to_yuding) {
        this.goods_status_to_yuding = goods_status_to_yuding;
    }

    public void setIsPromote(int is_promote) {
        this.is_promote = is_promote;
    }

    public void setIsTejia(int is_tejia) {
        this.is_tejia = is_tejia;
    }

    public void setIsXianhuo(int is_xianhuo) {
        this.is_xianhuo = is_xianhuo;
    }

    public void setIsYuDing(int is_yuding) {
        this.is_yuding = is_yuding;
    }

    /**
     * There is no range check, so a value outside TYPE0 to TYPE3 is stored and returned by
     * getItemType unchanged.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Same rule as the other list setters: the previous list is emptied unless it is passed back,
     * the argument is stored without copying, and a null argument makes the next call with a
     * non-null list throw.
     */
    public void setLabelTextColors(ArrayList<String> label_text_colors) {
        if (this.label_text_colors != label_text_colors) this.label_text_colors.clear();
        this.label_text_colors = label_text_colors;
    }

    public void setMediaFile(String media_file) {
        this.media_file = media_file;
    }

    public void setProName1(String show_pro_name1) {
        this.show_pro_name1 = show_pro_name1;
    }

    public void setProName2(String show_pro_name2) {
        this.show_pro_name2 = show_pro_name2;
    }

    public void setProName3(String show_pro_name3) {
        this.show_pro_name3 = show_pro_name3;
    }

    public void setProName4(String show_pro_name4) {
        this.show_pro_name4 = show_pro_name4;
    }

    public void setProName5(String show_pro_name5) {
        this.show_pro_name5 = show_pro_name5;
    }

    public void setProValue1(String show_pro_value1) {
        this.show_pro_value1 = show_pro_value1;
    }

    public void setProValue2(String show_pro_value2) {
        this.show_pro_value2 = show_pro_value2;
    }

    public void setProValue3(String show_pro_value3) {
        this.show_pro_value3 = show_pro_value3;
    }

    public void setProValue4(String show_pro_value4) {
        this.show_pro_value4 = show_pro_value4;
    }

    public void setProValue5(String show_pro_value5) {
        this.show_pro_value5 = show_pro_value5;
    }

    public void setRateId(int rate_id) {
        this.rate_id = rate_id;
    }

    public void setRateMoney(String gl_rate_money) {
        this.gl_rate_money = gl_rate_money;
    }

    public void setShopPrice(String gl_shop_price) {
        this.gl_shop_price = gl_shop_price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZhuanYeTiemTitle(String zhuanye_tiem_title) {
        this.zhuanye_tiem_title = zhuanye_tiem_title;
    }
}
