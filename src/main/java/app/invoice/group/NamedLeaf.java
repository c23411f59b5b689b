/*
 * Expandable node holding a note, a label, an index and a remark for a grouped list. getChildNode
 * returns null, so it has no children in the node tree, and setLevel and setTitle accept a value
 * and keep nothing.
 */
package app.invoice.group;

import java.util.List;

public class NamedLeaf extends com.chad.library.adapter.base.entity.node.BaseExpandNode {

    public List<com.chad.library.adapter.base.entity.node.BaseNode> children;

    public String note = "";
    public String label = "";
    public int index = 0;
    public String remark = "";

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The title argument is not stored and the node has no title field; only the children list is
     * kept.
     */
    public NamedLeaf(List<com.chad.library.adapter.base.entity.node.BaseNode> children, String title) {
        this.children = children;

        // starts collapsed
        setExpanded(false);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public List<com.chad.library.adapter.base.entity.node.BaseNode> getChildNode() {
        return null;
    }

    public void setLevel(int level) {
    }

    public void setTitle(String title) {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
