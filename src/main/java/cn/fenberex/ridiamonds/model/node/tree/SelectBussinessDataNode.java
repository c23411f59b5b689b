/*
 * Leaf row model for one selectable business user, holding portrait, nickname, user name and user
 * id for a list adapter. The constructor keeps the given child list and title and starts the node
 * collapsed. getChildNode always returns null, so the row never expands into children.
 */
package cn.fenberex.ridiamonds.model.node.tree;

import androidx.annotation.Nullable;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class SelectBussinessDataNode extends BaseExpandNode {

    /**
     * The string fields default to "" and user_id to 0, so getters never return null before the
     * setters run.
     */
    private String portrait = "";
    private String nickname = "";
    private String user_name = "";
    private int user_id = 0;
    private List<BaseNode> childNode;

    private String title;

    // 构造方法
    public SelectBussinessDataNode(List<BaseNode> childNode, String title) {
        this.childNode = childNode;
        this.title = title;
        this.setExpanded(false);
    }
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns null instead of the stored childNode, so this node is always a leaf.
        return null;
    }

    public String getNickName() {
        return nickname;
    }
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return user_name;
    }
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getPortrait() {
        return portrait;
    }
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getUserId() {
        return user_id;
    }
    public void setUserId(int user_id) {
        this.user_id = user_id;
    }



}
