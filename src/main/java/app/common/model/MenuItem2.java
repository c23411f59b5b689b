package app.common.model;

/**
 * Row with count and stock bounds. a() returns type, which defaults to 1 and changes through
 * setType.
 */
public class MenuItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public int maxStock = 0;
    public String remark = "";
    public String url = "";
    public int minCount = 0;
    public int minStock = 0;
    public int maxCount = 0;
    public String title = "";
    public String subtitle = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxStock() {
        return maxStock;
    }

    public String getUrl() {
        return url;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMinStock() {
        return minStock;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Min and max values are stored independently. Nothing here keeps a min at or below its max.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxStock(int maxStock) {
        this.maxStock = maxStock;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMinStock(int minStock) {
        this.minStock = minStock;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
