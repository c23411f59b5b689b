/*
 * Describes one menu entry: an icon resource id, a title and subtitle, module and activity name
 * strings, and three counters (count, badgeCount, auditStatus).
 */
package app.common.model;

/**
 * Row with count and stock bounds. getItemType() returns type, which defaults to 1 and changes through
 * setItemType.
 */
public class MenuItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public int iconRes = 0;
    public String module = "";
    /**
     * activityName is only a stored string; nothing here resolves it to a class.
     */
    public String activityName = "";
    /**
     * count and badgeCount are separate fields. getCount and getTipCount read count while
     * getBadgeCount reads badgeCount, so setting one does not change the other.
     */
    public int count = 0;
    /**
     * auditStatus is stored as given; no values are checked or mapped here.
     */
    public int auditStatus = 0;
    public int badgeCount = 0;
    public String title = "";
    public String subtitle = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getModule() {
        return module;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getCount() {
        return count;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The entry's label (its title). */
    public String getName() {
        return title;
    }

    /**
     * Returns the same value as getCount.
     */
    public int getTipCount() {
        return count;
    }
}
