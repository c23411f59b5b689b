/*
 * Expandable node that carries a name and hands its children list, as given to the constructor, to
 * the node adapter through getChildNode; it does not set its expanded state, so it keeps the base
 * class default.
 */
package app.invoice.group;

import java.util.List;

public class NamedGroup extends com.chad.library.adapter.base.entity.node.BaseExpandNode {

    public List<com.chad.library.adapter.base.entity.node.BaseNode> children;

    public String name;

    public NamedGroup(List<com.chad.library.adapter.base.entity.node.BaseNode> children, String name) {
        this.children = children;

        this.name = name;

    }

    @Override
    public List<com.chad.library.adapter.base.entity.node.BaseNode> getChildNode() {
        return children;
    }

    public String getName() {
        return name;
    }
}
