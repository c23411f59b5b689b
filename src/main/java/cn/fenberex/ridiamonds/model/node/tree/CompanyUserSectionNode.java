/*
 * Expandable section header for the company user tree that hands back the exact child list it was
 * built with, so the adapter expands it into those rows.
 */
package cn.fenberex.ridiamonds.model.node.tree;

import androidx.annotation.Nullable;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class CompanyUserSectionNode extends BaseExpandNode {

    private List<BaseNode> childNode;

    private String title;


    // 构造方法


    public CompanyUserSectionNode(List<BaseNode> childNode, String title) {
        this.childNode = childNode;
        this.title = title;
    }


    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns the same list object given to the constructor, so later changes to that list
        // show up as this section's children.
        return childNode;
    }

    public String getTitle() {
        return title;
    }

}
