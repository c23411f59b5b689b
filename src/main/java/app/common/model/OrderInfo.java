package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * List row for paging and ranking data. Only type drives getItemType().
 */
public class OrderInfo implements MultiItemEntity {
    /**
     * Default type is 1. getItemType() returns it.
     */
    public int type = 1;
    /**
     * Paging, range and counter fields all default to 0 and are never validated, so negative or
     * inverted ranges pass through unchanged.
     */
    public int page = 0;
    public int pageSize = 0;
    public int total = 0;
    public int count = 0;
    public String name = "";
    public int level = 0;
    public int rank = 0;
    public String code = "";
    public String label = "";
    public int start = 0;
    public int end = 0;
    public int limit = 0;
    public int offset = 0;
    public int flags = 0;
    public int status = 0;
    public int score = 0;
    public int rating = 0;
    public String memo = "";
    public String note = "";
    public String extra = "";

    public void setStart(int start) { this.start = start; }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMemo(String memo) { this.memo = memo; }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) { this.extra = extra; }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * The category value is discarded, and no category field exists.
     */
    public void setCategory(int category) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // The value reported as this item's type to the MultiItemEntity interface.
        return type;
    }

    /**
     * @return 成员变量 level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return 成员变量 offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @return 成员变量 flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * @return 成员变量 end
     */
    public int getEnd() {
        return end;
    }

    /**
     * @return 成员变量 start
     */
    public int getStart() {
        return start;
    }

    /**
     * @return 成员变量 score
     */
    public int getScore() {
        return score;
    }

    /**
     * @return 成员变量 limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @return 成员变量 status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return 成员变量 page
     */
    public int getPage() {
        return page;
    }

    /**
     * @return 成员变量 rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * @return 成员变量 memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return 成员变量 name
     */
    public String getName() {
        return name;
    }

    /**
     * @return 成员变量 label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return 成员变量 pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @return 成员变量 code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return 成员变量 extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * @return 成员变量 rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * @return 成员变量 count
     */
    public int getCount() { return count; }

    /**
     * @return 成员变量 total
     */
    public int getTotal() { return total; }

    /**
     * @return 成员变量 note
     */
    public String getNote() { return note; }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setNote(String note) { this.note = note; }

    /* Names the goods screens use; MyGoodsAuditActivity sets these keys through the setters above. */
    public int getDetailId() {
        return level;
    }

    public int getGoodsId() {
        return rank;
    }

    public int getIsOnSale() {
        return count;
    }

    public int getInvoicingId() {
        return rating;
    }

    public void setPrice(String price) {
        this.note = price;
    }
}
