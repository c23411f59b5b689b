/*
 * Leaf row model for one user's sale record in the company sale-data tree. It holds price, user
 * identity, avatar, time and currency fields that a list adapter reads through the getters. The
 * constructor keeps the given child list and title, and starts the node collapsed. getChildNode
 * always returns null, so the tree shows this row without children no matter what list was passed
 * in.
 */
package cn.fenberex.ridiamonds.model.node.tree;

import androidx.annotation.Nullable;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class CompanyUserSaleDataNode extends BaseExpandNode {

    private double price = 0.0;
    private String user_name = "";
    private String user_img = "";
    private int user_id = 0;
    private String add_time = "";
    private List<BaseNode> childNode;

    private String title;

    /**
     * The four currency fields default to a US-dollar description, with rate_name "USD" and
     * rate_symbol "$", until the setters overwrite them.
     */
    private String currency = "美元";
    private String rate_info = "美国";
    private String rate_name = "USD";
    private String rate_symbol = "$";

    // 构造方法

    public CompanyUserSaleDataNode(List<BaseNode> childNode, String title) {
        this.childNode = childNode;
        this.title = title;
        // The node starts collapsed, so expand state is false until the adapter toggles it.
        this.setExpanded(false);
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns null rather than the stored childNode, so this node is always drawn as a leaf.
        return null;
    }

    public String getRateName() {
        return rate_name;
    }
    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public String getRateInfo() {
        return rate_info;
    }
    public void setRateInfo(String rate_info) {
        this.rate_info = rate_info;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }
    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public String getCurrency() {
        return this.currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUserName() {
        return user_name;
    }
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getUserImg() {
        return user_img;
    }
    public void setUserImg(String user_img) {
        this.user_img = user_img;
    }

    public int getUserId() {
        return user_id;
    }
    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns add_time, the same string passed to setTime.
     */
    public String getTime() {
        return add_time;
    }
    public void setTime(String add_time) {
        this.add_time = add_time;
    }
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }


}
