/*
 * Expandable node for a grouped list that shows an amount with currency and unit, a title, a
 * subtitle and a level. Several setters accept a value and keep nothing. getChildNode returns
 * null, so the node adapter finds no children under it, whatever list the constructor received.
 */
package app.invoice.group;

import java.util.List;

public class GroupItem extends com.chad.library.adapter.base.entity.node.BaseExpandNode {

    public List<com.chad.library.adapter.base.entity.node.BaseNode> children;

    public double amount = 0.0;

    public String title = "";
    public String subtitle = "";


    public int level = 0;

    public String currency = "$";
    public String unit = "";

    /**
     * Only the children list is stored; the title argument is not, so title stays empty until
     * setTitle is called.
     */
    public GroupItem(List<com.chad.library.adapter.base.entity.node.BaseNode> children, String title) {
        this.children = children;

        // starts collapsed
        setExpanded(false);
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUnit() {
        return unit;
    }

    public int getLevel() {
        return level;
    }



    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAddTime(String addTime) {
    }

    /** The rate name, rate info and currency are accepted and dropped too: the row shows the symbol. */
    public void setExtra(String extra) {
    }

    public void setIcon(String icon) {
    }

    public void setDescription(String description) {
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillSn(String billSn) {
    }

    public void setContent(String content) {
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public List<com.chad.library.adapter.base.entity.node.BaseNode> getChildNode() {
        // With null here, the children field can only be reached directly, not through the node
        // tree.
        return null;
    }
}
