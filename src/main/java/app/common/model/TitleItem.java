/*
 * Plain list row holding one line of text, reported to the multi-item adapter under the public
 * type field.
 */
package app.common.model;

public class TitleItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    public int type = 1;
    public String text = "";
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
