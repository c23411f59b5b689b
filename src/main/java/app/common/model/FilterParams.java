/*
 * Keeps the state of one goods-list query in public mutable fields. isFiltered reports whether any
 * filter beyond paging and ordering is active, and getParams flattens the state into a request
 * map. Some setters and getters reach fields under other names: setLastGoodsId writes endGoodsId,
 * getIsRecommend reads isPromote, setSortBy and getSortBy reach sort, and setSortOrder and
 * getSortOrder reach order. clear returns the object to its starting values so it can serve a new
 * query, and getParams reads whatever is set at the moment it is called.
 */
package app.common.model;

import cn.fenberex.ridiamonds.Application;

import java.util.HashMap;

/**
 * Query parameters for a goods list request. Strings default to "" and ints to 0, except order
 * "desc", sort "add_time" and page 1. clear() puts these values back.
 */
public class FilterParams {
    public String order = "desc";
    public String startTime = "";
    /**
     * Supplier company id, reached through setSupplierCompanyId and getSupplierCompanyId and sent
     * as s_com_id.
     */
    public int sCompId = 0;
    public String title = "";
    /**
     * Price and weight bounds are strings. isFiltered parses a non-empty one with Double.valueOf,
     * so text such as "abc" throws NumberFormatException from isFiltered, while getParams sends it
     * unchanged.
     */
    public String weightMax = "";
    public String weightMin = "";
    /**
     * Holds dot-separated groups of comma-separated integers. isFiltered counts it as active when
     * any number is above 0, so "0,0.12" is filtered and "0,0.0" is not.
     */
    public String filterAttr = "";
    /**
     * isFiltered also ignores catFilterAttr, filterAttrId, cateId, topCateId, isPromote,
     * chooseRateId and endGoodsId, so setting only these leaves the query unfiltered; getParams
     * still sends all of them.
     */
    public String catFilterAttr = "";
    public String filterAttrId = "";
    public String cateIdList = "";
    public int selectTax = 0;
    public int selectGuanxia = 0;
    public int agentCompanyId = 0;
    public int selectVideo = 0;
    public int selectCert = 0;
    public String addTime = "";
    public String cityId = "";
    public String priceMin = "";
    public String priceMax = "";
    public int attrTypeId = 0;
    /**
     * isFiltered treats only values above 1 as a filter, so 0 and 1 both leave the list
     * unfiltered.
     */
    public int isPackingUnit = 0;
    public String goodsSn = "";
    public String endTime = "";
    public int goodsStatus = 0;
    public String sort = "add_time";
    public int isPromote = 0;
    public int cateId = 0;
    public int topCateId = 0;
    public int page = 1;
    public int chooseRateId = 0;
    /**
     * Written by setLastGoodsId and sent as end_goods_id; it has no getter.
     */
    public int endGoodsId = 0;
    public String goodsStatusList = "";
    public int goodsBuyType = 0;

    public String getSortOrder() {
        return order;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSupplierCompanyId() {
        return sCompId;
    }

    public String getTitle() {
        return title;
    }

    public String getWeightMax() {
        return weightMax;
    }

    public String getWeightMin() {
        return weightMin;
    }

    /**
     * True when any narrowing filter is set. order, sort, page, attrTypeId, startTime, endTime,
     * goodsStatus, goodsStatusList, goodsBuyType and title never count.
     */
    public boolean isFiltered() {
        // Each test returns as soon as one field counts, so the numeric parsing further down runs
        // only when every earlier field is unset.
        if (!cateIdList.isEmpty()) {
            return true;
        }
        // The bar here is above 1, while the other int flags below count as soon as they are above
        // 0.
        if (isPackingUnit > 1) {
            return true;
        }
        if (selectGuanxia > 0) {
            return true;
        }
        if (agentCompanyId > 0) {
            return true;
        }
        if (sCompId > 0) {
            return true;
        }
        if (selectVideo > 0) {
            return true;
        }
        if (selectCert > 0) {
            return true;
        }
        if (selectTax > 0) {
            return true;
        }
        if (!goodsSn.isEmpty()) {
            return true;
        }
        if (!cityId.isEmpty()) {
            return true;
        }
        if (!addTime.isEmpty()) {
            return true;
        }
        // Only a positive bound counts: "0" or "0.00" parses to 0 and is ignored, "12.5" returns
        // true, and a negative value is ignored too.
        if (!priceMax.isEmpty()) {
            if (Double.valueOf(priceMax) > 0) {
                return true;
            }
        }
        if (!weightMax.isEmpty()) {
            if (Double.valueOf(weightMax) > 0) {
                return true;
            }
        }
        if (!priceMin.isEmpty()) {
            if (Double.valueOf(priceMin) > 0) {
                return true;
            }
        }
        if (!weightMin.isEmpty()) {
            if (Double.valueOf(weightMin) > 0) {
                return true;
            }
        }
        if (!filterAttr.isEmpty()) {
            // split takes a regular expression, so the dot is escaped; "5,0.3" gives the groups
            // "5,0" and "3".
            String[] str = filterAttr.split("\\.");
            // A string of dots only, such as ".", splits into an empty array, so no group is
            // examined.
            if (str.length > 0) {
                for (int i = 0; i < str.length; i++) {
                    String[] current = str[i].split(",");
                    if (current.length > 0) {
                        for (int j = 0; j < current.length; j++) {
                            // Integer.valueOf throws NumberFormatException on an empty or
                            // non-numeric piece, such as the middle piece of "3,,4". A trailing
                            // comma does no harm, because split drops trailing empty pieces.
                            if (Integer.valueOf(current[j]) > 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached on a fresh instance or right after clear(), since every tested field then holds
        // its unfiltered default.
        return false;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAgentCompanyId(int agentCompanyId) {
        this.agentCompanyId = agentCompanyId;
    }

    public void setGoodsBuyType(int goodsBuyType) {
        this.goodsBuyType = goodsBuyType;
    }

    public void setCatFilterAttr(String catFilterAttr) {
        this.catFilterAttr = catFilterAttr;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * A non-empty cateIdList alone makes isFiltered true, whatever its content.
     */
    public void setCateIdList(String cateIdList) {
        this.cateIdList = cateIdList;
    }

    public void setChooseRateId(int chooseRateId) {
        this.chooseRateId = chooseRateId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setLastGoodsId(int endGoodsId) {
        this.endGoodsId = endGoodsId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFilterAttr(String filterAttr) {
        this.filterAttr = filterAttr;
    }

    public void setFilterAttrId(String filterAttrId) {
        this.filterAttrId = filterAttrId;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsStatusList(String goodsStatusList) {
        this.goodsStatusList = goodsStatusList;
    }

    public void setAttrTypeId(int attrTypeId) {
        this.attrTypeId = attrTypeId;
    }

    public void setGoodsSn(String goodsSn) {
        // Keeps goodsSn non-null, so isFiltered and getParams never see null here.
        if (goodsSn != null) {
            this.goodsSn = goodsSn;
        } else {
            this.goodsSn = "";
        }
    }

    public void setIsPackingUnit(int isPackingUnit) {
        this.isPackingUnit = isPackingUnit;
    }

    public void setIsSelectCert(int selectCert) {
        this.selectCert = selectCert;
    }

    public void setIsSelectGuanxia(int selectGuanxia) {
        this.selectGuanxia = selectGuanxia;
    }

    /**
     * Restores every field to its declared starting value except title, which keeps whatever
     * setTitle last stored.
     */
    public void clear() {
        this.filterAttr = "";
        this.catFilterAttr = "";
        this.filterAttrId = "";
        this.cateIdList = "";
        this.selectTax = 0;
        this.selectGuanxia = 0;
        this.agentCompanyId = 0;
        this.sCompId = 0;
        this.selectVideo = 0;
        this.selectCert = 0;
        this.addTime = "";
        this.cityId = "";
        this.priceMin = "";
        this.priceMax = "";
        this.attrTypeId = 0;
        this.weightMin = "";
        this.weightMax = "";
        this.isPackingUnit = 0;
        this.goodsSn = "";
        this.startTime = "";
        this.endTime = "";
        this.goodsStatus = 0;
        this.order = "desc";
        this.sort = "add_time";
        this.isPromote = 0;
        this.cateId = 0;
        this.topCateId = 0;
        this.page = 1;
        this.goodsStatusList = "";
        this.endGoodsId = 0;
        this.chooseRateId = 0;
        this.goodsBuyType = 0;
    }

    public void setIsSelectTax(int selectTax) {
        this.selectTax = selectTax;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setIsSelectVideo(int selectVideo) {
        this.selectVideo = selectVideo;
    }

    public int getAgentCompanyId() {
        return agentCompanyId;
    }

    /**
     * Makes no range check, so 0 or a negative page is stored and sent as given.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Builds a new map on each call. The keys are the request's parameter names, so renaming one
     * changes what is sent. cateId goes out as "id", and goodsStatus and goodsStatusList keep
     * camel case. attrTypeId, goodsBuyType and title are not sent.
     */
    public HashMap<String, Object> getParams() {
        // Every field is put even when empty or 0, so the map always carries the same 31 keys.
        // Ints go in boxed as Integer and strings as they are.
        HashMap<String, Object> result = new HashMap<>();
        result.put("order", order);
        result.put("sort", sort);
        result.put("id", cateId);
        result.put("top_cate_id", topCateId);
        result.put("goods_sn", goodsSn);
        // The language is read from the Application singleton on every call and is not stored in
        // this object, so clear() does not affect it.
        result.put("lang", Application.getInstance().getLanguage());
        result.put("is_promote", isPromote);
        result.put("city_id", cityId);
        result.put("add_time", addTime);
        result.put("page", page);
        result.put("price_min", priceMin);
        result.put("price_max", priceMax);
        result.put("start_time", startTime);
        result.put("end_time", endTime);
        result.put("weight_max", weightMax);
        result.put("weight_min", weightMin);
        result.put("filter_attr", filterAttr);
        result.put("cat_filter_attr", catFilterAttr);
        result.put("filter_attr_id", filterAttrId);
        result.put("cate_id_list", cateIdList);
        result.put("goodsStatus", goodsStatus);
        result.put("goodsStatusList", goodsStatusList);
        result.put("is_select_guanxia", selectGuanxia);
        result.put("agent_company_id", agentCompanyId);
        result.put("s_com_id", sCompId);
        result.put("is_select_tax", selectTax);
        result.put("is_select_video", selectVideo);
        result.put("is_select_cert", selectCert);
        result.put("choose_rate_id", chooseRateId);
        result.put("is_packing_unit", isPackingUnit);
        result.put("end_goods_id", endGoodsId);
        return result;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public int getGoodsBuyType() {
        return goodsBuyType;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getCatFilterAttr() {
        return catFilterAttr;
    }

    public void setSortBy(String sort) {
        this.sort = sort;
    }

    public int getCateId() {
        return cateId;
    }

    public void setSortOrder(String order) {
        this.order = order;
    }

    public String getCateIdList() {
        return cateIdList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getChooseRateId() {
        return chooseRateId;
    }

    public void setSupplierCompanyId(int sCompId) {
        this.sCompId = sCompId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setTopCateId(int topCateId) {
        this.topCateId = topCateId;
    }

    public String getFilterAttr() {
        return filterAttr;
    }

    public void setWeightMax(String weightMax) {
        this.weightMax = weightMax;
    }

    public String getFilterAttrId() {
        return filterAttrId;
    }

    public void setWeightMin(String weightMin) {
        this.weightMin = weightMin;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public int getAttrTypeId() {
        return attrTypeId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public int getIsPackingUnit() {
        return isPackingUnit;
    }

    /**
     * Reads isPromote, which has no setter here; it changes only through the public field and is
     * reset to 0 by clear().
     */
    public int getIsRecommend() {
        return isPromote;
    }

    public int getIsSelectCert() {
        return selectCert;
    }

    public int getIsSelectGuanxia() {
        return selectGuanxia;
    }

    public int getIsSelectTax() {
        return selectTax;
    }

    public int getIsSelectVideo() {
        return selectVideo;
    }

    public int getPage() {
        return page;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public String getSortBy() {
        return sort;
    }
}
