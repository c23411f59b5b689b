/*
 * Holds one cell of a sectioned calendar list, with a title, a date number, a short text and four
 * selection flags. The JSectionEntity base decides whether the cell is a header or a normal row by
 * calling isHeader(), so setHeader controls which kind of row it becomes.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class CalendarModel extends JSectionEntity {

    private String title = "";
    /**
     * Starts true, unlike the other flags, so a new cell counts as selectable until
     * setIsOkSelect(false) is called.
     */
    private boolean is_ok_select = true;
    private boolean is_min = false;
    private boolean is_max = false;
    private boolean select = false;
    /**
     * A plain int with 0 as the unset value; nothing here checks its range.
     */
    private int calendarDate = 0;
    private String calendarSimple = "";
    private boolean isHeader;

    public int getCalendarDate() {
        return calendarDate;
    }

    public String getCalendarSimple() {
        return calendarSimple;
    }

    public boolean getIsMax() {
        return is_max;
    }

    public boolean getIsMin() {
        return is_min;
    }

    public boolean getIsOkSelect() {
        return is_ok_select;
    }

    public boolean getSelect() {
        return select;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This is the only input to the header-or-normal decision the base class makes. It defaults to
     * false, so a cell is a normal row unless setHeader(true) has been called.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setCalendarDate(int calendarDate) {
        this.calendarDate = calendarDate;
    }

    public void setCalendarSimple(String calendarSimple) {
        this.calendarSimple = calendarSimple;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setIsMax(boolean is_max) {
        this.is_max = is_max;
    }

    public void setIsMin(boolean is_min) {
        this.is_min = is_min;
    }

    public void setIsOkSelect(boolean is_ok_select) {
        this.is_ok_select = is_ok_select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
