/*
 * Counter list item whose item type comes from type (default 1) and whose count defaults to 0;
 * setLabel and setTitle accept values but store nothing.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CountInfo implements MultiItemEntity {
    public int type = 1;
    public int count = 0;

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * @return 成员变量 count
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
    }

    public void setTitle(String title) {
    }
}
