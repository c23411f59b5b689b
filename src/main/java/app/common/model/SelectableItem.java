/*
 * Section list entry that the adapter base class treats as either a header or a normal row. It
 * carries its text, hint and index and four state flags. A new item is visible but not enabled,
 * required or editable, and it is not a header until setHeader(true) is called.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * Item with a header flag. isHeader() reports header to the base class.
 */
public class SelectableItem extends JSectionEntity {
    public boolean header;
    public String text = "";
    /**
     * visible is the only flag that starts true.
     */
    public boolean visible = true;
    public boolean enabled = false;
    public boolean required = false;
    public boolean editable = false;
    /**
     * index and hint are stored as given; index defaults to 0 and has no range check.
     */
    public int index = 0;
    public String hint = "";

    /**
     * @return 成员变量 header
     */
    @Override
    public boolean isHeader() { return header; }

    /**
     * @return 成员变量 index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return 成员变量 hint
     */
    public String getHint() {
        return hint;
    }

    /**
     * @return 判断必须填写
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * @return 判断启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return 判断显示
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @return 判断可编辑
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * @return 成员变量 text
     */
    public String getText() { return text; }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Changing this after the item is in a list changes what isHeader reports for it.
     */
    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setText(String text) {
        this.text = text;
    }
}
