package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * Product detail holder. Unlike the other models, getItemType() returns stock.
 */
public class ProductDetail implements MultiItemEntity {
    public String id = "";
    public String name = "";
    public String brand = "";
    public String model = "";
    public String category = "";
    public String subCategory = "";
    public String region = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String phone = "";
    public int stock = 0;
    public int minCount = 0;
    public int maxCount = 0;
    public String description = "";
    public String shortDesc = "";
    public String detailUrl = "";
    public String imageUrl = "";
    public String summary = "";
    public int sortOrder = 0;
    public int rank = 0;
    /**
     * Defaults are a grey text color, the "现货" status label and a green border. These apply until
     * the setters override them.
     */
    public String colorCode = "#666666";
    public String tag = "";
    public String statusText = "现货";
    public String borderColor = "#188850";
    /**
     * Starts as an empty list, so getImages() never returns null unless setImages is passed null.
     */
    public ArrayList<String> images = new ArrayList<String>();

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSortOrder(int order) {
        sortOrder = order;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImages(ArrayList<String> images) {
        // The passed list is stored by reference, not copied; the previous list is left as it is.
        this.images = images;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setBorderColor(String color) {
        this.borderColor = color;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStatusText(String text) {
        this.statusText = text;
    }

    public void setMinCount(int min) {
        this.minCount = min;
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String category) {
        this.subCategory = category;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return 成员变量 stock
     */
    @Override
    public int getItemType() {
        // Stock count doubles as the item's type value for b_2. Changing stock changes how the
        // item is categorized.
        return stock;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDetailUrl(String url) {
        this.detailUrl = url;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setShortDesc(String text) { this.shortDesc = text; }

    public String getTag() {
        return tag;
    }

    /**
     * The flag, note, priority and visible setters discard their values.
     */
    public void setFlag(int flag) {
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setNote(String note) {
    }

    public void setPriority(int priority) {
    }

    public void setVisible(int visible) {
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getDescription() {
        return description;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getSummary() {
        return summary;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getPhone() {
        return phone;
    }

    public int getRank() {
        return rank;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    /**
     * id has no setter and always stays "" unless the field is written directly.
     */
    public String getId() {
        return id;
    }

    /** 0 for a loading placeholder, 1 for goods (also the item type). */
    public int getStock() {
        return stock;
    }

    /** id holds a web page that the entry opens instead of the goods detail; empty for goods. */
    public void setLinkUrl(String url) {
        this.id = url;
    }
}
