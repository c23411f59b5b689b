/*
 * Gathers the goods search and filter settings as mutable fields. Strings default to "" and
 * numbers to 0, except that page starts at 1, the order at "desc" and sort at "add_time". Callers
 * set fields through the setters, is_screening_data reports whether any real filter is active, and
 * getAlHashMap turns the current state into a new map of request parameters. clear() returns the
 * filter fields to these defaults so one instance can be reused for a new search.
 */
package cn.fenberex.ridiamonds.model;

import cn.fenberex.ridiamonds.Application;

import java.util.HashMap;

public class SearchParameterModel {

    /**
     * Holds groups separated by "." whose members are separated by ","; is_screening_data parses
     * every member it reaches as an integer, so a value such as "0,4.0" is read as the members 0,
     * 4 and 0.
     */
    private String filter_attr = "";
    private String cat_filter_attr = "";
    private String filter_attr_id = "";
    private String cate_id_list = "";
    private int is_select_tax = 0;
    private int is_select_guanxia = 0;
    private int agent_company_id = 0;
    /**
     * Kept as a string; both "" and "0" count as no supplier in is_screening_data, and
     * getAlHashMap sends it under the key s_com_id.
     */
    private String supplier_company_id = "";

    private int is_select_video = 0;
    private int is_select_cert = 0;
    private String add_time = "";
    private String city_id = "";
    /**
     * Price and weight bounds are strings, so an empty value means no bound; a non-empty one is
     * parsed by is_screening_data with Double.valueOf, and only values above zero count as a
     * filter.
     */
    private String price_minValue = "";
    private String price_maxValue = "";

    private String weight_minValue = "";
    private String weight_maxValue = "";
    private int goods_buy_type = 0;
    private int is_packing_unit = 0;
    private String goods_sn = "";
    private String start_time = "";
    private String end_time = "";
    private int goodsStatus = 0;
    /**
     * Sent as the "order" parameter; clear() sets it back to "desc" and sort back to "add_time".
     */
    private String sousuo_price_order = "desc";
    private String sort = "add_time";
    private int is_promote = 0;
    /**
     * getAlHashMap sends this under the key "id".
     */
    private int cate_id = 0;
    private int top_cate_id = 0;
    /**
     * Starts at 1 and clear() returns it to 1, so paging begins at the first page again after a
     * reset.
     */
    private int page = 1;
    private int choose_rate_id = 0;
    private int end_goods_id = 0;
    private String goodsStatusList = "";
    /**
     * clear() resets attr_type_id, but getAlHashMap does not put it into the map.
     */
    private int attr_type_id = 0;

    /**
     * title is left alone by clear() and is not sent by getAlHashMap.
     */
    private String title = "";
    private String label_id = "";

    public SearchParameterModel() {

    }

    /**
     * Restores every field except title to its initial value, including page 1, order "desc" and
     * sort "add_time"; whatever was put into title survives the reset.
     */
    public void clear() {
        this.filter_attr = "";
        this.cat_filter_attr = "";
        this.filter_attr_id = "";
        this.cate_id_list = "";
        this.is_select_tax = 0;
        this.is_select_guanxia = 0;
        this.agent_company_id = 0;
        this.supplier_company_id = "";
        this.is_select_video = 0;
        this.is_select_cert = 0;
        this.add_time = "";
        this.city_id = "";
        this.price_minValue = "";
        this.price_maxValue = "";
        this.weight_minValue = "";
        this.weight_maxValue = "";
        this.goods_buy_type = 0;
        this.is_packing_unit = 0;
        this.goods_sn = "";
        this.start_time = "";
        this.end_time = "";
        this.goodsStatus = 0;
        this.sousuo_price_order = "desc";
        this.sort = "add_time";
        this.is_promote = 0;
        this.cate_id = 0;
        this.label_id = "";
        this.top_cate_id = 0;
        this.page = 1;
        this.goodsStatusList = "";
        this.choose_rate_id = 0;
        this.end_goods_id = 0;
        this.attr_type_id = 0;
    }

    public int getAttr_type_id() {
        return this.attr_type_id;
    }

    public void setAttr_type_id(int attr_type_id) {
        this.attr_type_id = attr_type_id;
    }

    public int getChoose_rate_id() {
        return this.choose_rate_id;
    }

    public void setChoose_rate_id(int choose_rate_id) {
        this.choose_rate_id = choose_rate_id;
    }

    public int getEnd_goods_id() {
        return this.end_goods_id;
    }

    public void setEnd_goods_id(int end_goods_id) {
        this.end_goods_id = end_goods_id;
    }

    public String getGoodsStatusList() {
        return this.goodsStatusList;
    }

    public void setGoodsStatusList(String goodsStatusList) {
        this.goodsStatusList = goodsStatusList;
    }

    public int getTop_cate_id() {
        return this.top_cate_id;
    }

    public void setTop_cate_id(int top_cate_id) {
        this.top_cate_id = top_cate_id;
    }

    public String getLabelId() {
        return this.label_id;
    }

    public void setLabelId(String label_id) {
        this.label_id = label_id;
    }

    public String getCat_filter_attr() {
        return this.cat_filter_attr;
    }

    public void setCat_filter_attr(String cat_filter_attr) {
        this.cat_filter_attr = cat_filter_attr;
    }

    public String getAdd_time() {
        return this.add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCate_id_list() {
        return this.cate_id_list;
    }

    public void setCate_id_list(String cate_id_list) {
        this.cate_id_list = cate_id_list;
    }


    public int getIs_select_tax() {
        return this.is_select_tax;
    }

    public void setIs_select_tax(int is_select_tax) {
        this.is_select_tax = is_select_tax;
    }

    public int getIs_select_guanxia() {
        return this.is_select_guanxia;
    }

    public void setIs_select_guanxia(int is_select_guanxia) {
        this.is_select_guanxia = is_select_guanxia;
    }

    public int getAgent_company_id() {
        return this.agent_company_id;
    }

    public void setAgent_company_id(int agent_company_id) {
        this.agent_company_id = agent_company_id;
    }

    public int getIs_select_video() {
        return this.is_select_video;
    }

    public void setIs_select_video(int is_select_video) {
        this.is_select_video = is_select_video;
    }

    public int getIs_select_cert() {
        return this.is_select_cert;
    }

    public void setIs_select_cert(int is_select_cert) {
        this.is_select_cert = is_select_cert;
    }

    public int getIs_packing_unit() {
        return this.is_packing_unit;
    }

    public void setIs_packing_unit(int is_packing_unit) {
        this.is_packing_unit = is_packing_unit;
    }

    public int getGoods_buy_type() {
        return this.goods_buy_type;
    }

    public void setGoods_buy_type(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public int getGoodsStatus() {
        return this.goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_promote() {
        return this.is_promote;
    }

    public void setIs_promote(int is_promote) {
        this.is_promote = is_promote;
    }

    public int getCate_id() {
        return this.cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getFilter_attr() {
        return this.filter_attr;
    }

    public String getFilter_attr_id() {
        return this.filter_attr_id;
    }

    public void setFilter_attr(String filter_attr) {
        this.filter_attr = filter_attr;
    }

    public void setFilter_attr_id(String filter_attr_id) {
        this.filter_attr_id = filter_attr_id;
    }

    public String getSousuo_price_order() {
        return this.sousuo_price_order;
    }

    public void setSousuo_price_order(String sousuo_price_order) {
        this.sousuo_price_order = sousuo_price_order;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCity_id() {
        return this.city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getPrice_minValue() {
        return this.price_minValue;
    }

    public void setPrice_minValue(String price_minValue) {
        this.price_minValue = price_minValue;
    }

    public String getPrice_maxValue() {
        return this.price_maxValue;
    }

    public void setPrice_maxValue(String price_maxValue) {
        this.price_maxValue = price_maxValue;
    }

    public String getWeight_minValue() {
        return this.weight_minValue;
    }

    public void setWeight_minValue(String weight_minValue) {
        this.weight_minValue = weight_minValue;
    }

    public String getWeight_maxValue() {
        return this.weight_maxValue;
    }

    public void setWeight_maxValue(String weight_maxValue) {
        this.weight_maxValue = weight_maxValue;
    }

    public String getSupplier_company_id() {
        return this.supplier_company_id;
    }

    public void setSupplier_company_id(String supplier_company_id) {
        this.supplier_company_id = supplier_company_id;
    }

    public String getGoods_sn() {
        return this.goods_sn;
    }

    /**
     * A null goods_sn is stored as "", so the isEmpty call in is_screening_data never meets null
     * for this field.
     */
    public void setGoods_sn(String goods_sn) {
        if (goods_sn != null) {
            this.goods_sn = goods_sn;
        } else {
            this.goods_sn = "";
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns true at the first active filter found, checking in the order written: a non-empty
     * cate_id_list, is_packing_unit above 1, the select flags and agent_company_id above 0, a
     * supplier other than "" or "0", then non-empty goods_sn, city_id and add_time, then price and
     * weight bounds above zero. Because this is an else-if chain, filter_attr is parsed only when
     * every earlier check fails. Sorting, paging, cate_id, top_cate_id, label_id, the time range
     * and goods status fields are never consulted.
     */
    public boolean is_screening_data() {
        boolean isValidate = false;
        String[] arr_first_rr = null;
        if (!this.cate_id_list.isEmpty()) {
            isValidate = true;
        } else if (this.is_packing_unit > 1) {
            isValidate = true;
        } else if (this.is_select_guanxia > 0) {
            isValidate = true;
        } else if (this.agent_company_id > 0) {
            isValidate = true;
        } else if (!this.supplier_company_id.isEmpty() && !this.supplier_company_id.equals("0")) {
            isValidate = true;
        } else if (this.is_select_video > 0) {
            isValidate = true;
        } else if (this.is_select_cert > 0) {
            isValidate = true;
        } else if (this.is_select_tax > 0) {
            isValidate = true;
        } else if (!this.goods_sn.isEmpty()) {
            isValidate = true;
        } else if (!this.city_id.isEmpty()) {
            isValidate = true;
        } else if (!this.add_time.isEmpty()) {
            isValidate = true;
        } else if (!this.price_maxValue.isEmpty() && Double.valueOf(this.price_maxValue) > 0) {
            isValidate = true;
        } else if (!this.weight_maxValue.isEmpty() && Double.valueOf(this.weight_maxValue) > 0) {
            isValidate = true;
        } else if (!this.price_minValue.isEmpty() && Double.valueOf(this.price_minValue) > 0) {
            isValidate = true;
        } else if (!this.weight_minValue.isEmpty() && Double.valueOf(this.weight_minValue) > 0) {
            isValidate = true;
        } else if (!this.filter_attr.isEmpty()) {
            // split takes a regular expression, so the dot is escaped. With "0,0.3" the groups are
            // "0,0" and "3"; the member 3 is above zero and the method returns true, while "0,0.0"
            // leaves isValidate false.
            arr_first_rr = this.filter_attr.split("\\.");
            if (arr_first_rr.length > 0) {
                for (int i = 0; i < arr_first_rr.length; i++) {
                    String[] arr_wi = arr_first_rr[i].split(",");
                    if (arr_wi.length > 0) {
                        for (int ak = 0; ak < arr_wi.length; ak++) {
                            // Integer.valueOf throws for any member that is not integer text,
                            // including the empty first member that ",3" splits into.
                            if (Integer.valueOf(arr_wi[ak]) > 0) {
                                return true;
                            }
                        }
                    }
                }
            }

        }
        return isValidate;
    }

    /**
     * Builds a new HashMap on each call, so callers can add or change entries without touching
     * this model. Several keys differ from the field names: sousuo_price_order goes out as
     * "order", cate_id as "id", the bounds as price_min, price_max, weight_min and weight_max, and
     * supplier_company_id as s_com_id. Numeric fields are boxed as Integer values.
     */
    public HashMap<String, Object> getAlHashMap() {
        HashMap<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("order", this.sousuo_price_order);
        postParams.put("sort", this.sort);
        postParams.put("id", this.cate_id);
        postParams.put("top_cate_id", this.top_cate_id);
        postParams.put("goods_sn", this.goods_sn);
        // The language comes from the Application singleton each time the map is built rather than
        // being stored here, so it tracks the current app setting.
        postParams.put("lang", Application.getInstance().getLanguage());
        postParams.put("is_promote", this.is_promote);
        postParams.put("city_id", this.city_id);
        postParams.put("add_time", this.add_time);
        postParams.put("page", this.page);
        postParams.put("price_min", this.price_minValue);
        postParams.put("price_max", this.price_maxValue);
        postParams.put("start_time", this.start_time);
        postParams.put("end_time", this.end_time);
        postParams.put("weight_max", this.weight_maxValue);
        postParams.put("weight_min", this.weight_minValue);
        postParams.put("filter_attr", this.filter_attr);
        postParams.put("cat_filter_attr", this.cat_filter_attr);
        postParams.put("filter_attr_id", this.filter_attr_id);
        postParams.put("cate_id_list", this.cate_id_list);
        postParams.put("goodsStatus", this.goodsStatus);
        postParams.put("goodsStatusList", this.goodsStatusList);

        postParams.put("is_select_guanxia", this.is_select_guanxia);

        postParams.put("agent_company_id", this.agent_company_id);
        postParams.put("s_com_id", this.supplier_company_id);
        postParams.put("is_select_tax", this.is_select_tax);
        postParams.put("label_id", this.label_id);
        postParams.put("is_select_video", this.is_select_video);
        postParams.put("is_select_cert", this.is_select_cert);
        postParams.put("choose_rate_id", this.choose_rate_id);
        postParams.put("is_packing_unit", this.is_packing_unit);
        postParams.put("end_goods_id", this.end_goods_id);
        return postParams;
    }
}
