/*
 * Holds one list row under two sets of names: generic fields such as status, title and count, and
 * chat aliases such as getMsgId, setReceiverId and getImg that read and write those same fields.
 * getItemType and getKind both return type, which picks the row's layout; setType(int) and setKind
 * change it, while setType(String) writes title instead. Because each alias shares storage with a
 * generic accessor, writing through either name replaces the value seen by both.
 */
package app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//  Entity:记录
public class Record implements MultiItemEntity {
    public Long id;

    /**
     * Not a constructor parameter. It keeps 10001 unless setType or setKind is called.
     */
    public int type = 10001;

    /**
     * Also the message id: getMsgId and setMsgId read and write this field.
     */
    public int status = 0;

    public String color = "#333333";

    public int priority = 0;

    public String title = "";

    public String subtitle = "";

    public String tag = "";

    public String label = "";

    public int count = 0;

    public int limit = 0;

    public int offset = 0;

    public int total = 0;

    public int page = 0;

    /**
     * Starts at 200 and also holds the read status, so a row made with the no-arg constructor and
     * never given setReadStatus reports 200 as its read status.
     */
    public int statusCode = 200;

    public String message = "";

    public long timestamp = 0l;

    public String cursor = "";

    public String keyword = "";

    public String url = "";

    public String path = "";

    /**
     * Default 1 is also the item_type value, which is separate from getItemType.
     */
    public int version = 1;

    /**
     * Not a constructor argument; only setFilter or a direct write sets it.
     */
    public String filter = "";

    public String sort = "";

    public String country = "";

    public String city = "";

    public String region = "";

    /**
     * The chat screen's tag for a message it sends: it matches the server's echo to the row. Not a
     * column, so a row read back from the database has none.
     */
    public String tagId = "";

    /**
     * Sets 25 fields in the order given, with no checks; filter and tagId also keep their
     * defaults.
     */
    public Record(Long id, int status, String color, int priority, String title, String subtitle, String tag, String label, int count, int limit, int offset, int total, int page, int statusCode, String message, long timestamp, String cursor, String keyword, String url, String path, int version, String sort, String country, String city, String region) {
        this.id = id;
        this.status = status;
        this.color = color;
        this.priority = priority;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.label = label;
        this.count = count;
        this.limit = limit;
        this.offset = offset;
        this.total = total;
        this.page = page;
        this.statusCode = statusCode;
        this.message = message;
        this.timestamp = timestamp;
        this.cursor = cursor;
        this.keyword = keyword;
        this.url = url;
        this.path = path;
        this.version = version;
        this.sort = sort;
        this.country = country;
        this.city = city;
        this.region = region;
    }

    // 实现 MultiItemEntity 接口的方法
    @Override
    public int getItemType() {
        // With the default 10001 this falls in the 1xxxx range, so a row whose type is never set
        // is laid out as the peer's.
        return type;
    }
    /* 字段的Getter方法 */
    public String getCity() {
        return city;
    }

    public String getSort() {
        return sort;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Sets the value returned by getItemType(), as setKind does.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getCountry() {
        return country;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getColor() {
        return color;
    }

    public String getTag() {
        return tag;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotal() {
        return total;
    }

    public String getCursor() {
        return cursor;
    }

    public Long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getFilter() {
        return filter;
    }

    public int getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getOffset() {
        return offset;
    }

    public int getPage() {
        return page;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getRegion() {
        return region;
    }

    public int getPriority() {
        return priority;
    }

    /* The chat screen's names for the columns above (UserMessageEntityDao gives each field's column). */
    public Long getLocalId() {
        // Returns id, the same value as getId, so null until an id is set.
        return id;
    }

    public void setLocalId(Long localId) {
        this.id = localId;
    }

    public int getMsgId() {
        return status;
    }

    public void setMsgId(int msgId) {
        this.status = msgId;
    }

    public void setMessageColor(String messageColor) {
        this.color = messageColor;
    }

    /**
     * Unlike setType(int), this String overload writes title: setType("10001") leaves getItemType
     * unchanged and makes getTitle return "10001".
     */
    public void setType(String msgType) {
        this.title = msgType;
    }

    /**
     * The parameter is stored in label and read back with getLabel.
     */
    public void setParameter(String parameter) {
        this.label = parameter;
    }

    /**
     * Receiver, owner and sender ids go into count, limit and offset; with no alias getters they
     * read back through getCount, getLimit and getOffset.
     */
    public void setReceiverId(int receiverId) {
        this.count = receiverId;
    }

    public void setOwnerId(int ownerId) {
        this.limit = ownerId;
    }

    public void setSenderId(int senderId) {
        this.offset = senderId;
    }

    /**
     * Reads total, so getTotal and getGoodsId always agree.
     */
    public int getGoodsId() {
        return total;
    }

    public void setGoodsId(int goodsId) {
        this.total = goodsId;
    }

    /**
     * Overwrites statusCode, so getStatusCode returns the read status afterwards.
     */
    public void setReadStatus(int readStatus) {
        this.statusCode = readStatus;
    }

    public String getTagType() {
        return message;
    }

    /**
     * Writes message, so getMessage and getTagType return the same string.
     */
    public void setTagType(String tagType) {
        this.message = tagType;
    }

    public long getAddTime() {
        return timestamp;
    }

    /**
     * Writes timestamp, read back by getTimestamp and getAddTime alike.
     */
    public void setAddTime(long addTime) {
        this.timestamp = addTime;
    }

    /**
     * The portrait goes into cursor and is read back with getCursor.
     */
    public void setPortrait(String portrait) {
        this.cursor = portrait;
    }

    /**
     * Reads keyword; setKeyword and setImg replace each other's value.
     */
    public String getImg() {
        return keyword;
    }

    public void setImg(String img) {
        this.keyword = img;
    }

    /**
     * Writes url, so getUrl returns the thumbnail and a later setUrl replaces it.
     */
    public void setThumbImg(String thumbImg) {
        this.url = thumbImg;
    }

    public void setLocalPath(String localPath) {
        this.path = localPath;
    }

    /**
     * Returns version, not type: item_type and getItemType are separate values, 1 and 10001 on a
     * new row.
     */
    public int getItem_type() {
        return version;
    }

    public void setItem_type(int item_type) {
        this.version = item_type;
    }

    /**
     * Writes city, read back through getCity.
     */
    public void setInfoTitle(String infoTitle) {
        this.city = infoTitle;
    }

    /** The row kind is the view type: 1xxxx for the peer's rows, 2xxxx for one's own. */
    public int getKind() {
        return type;
    }

    /**
     * Writes the same field as setType(int); for example setKind(20001) makes getItemType return
     * 20001, in the 2xxxx own-row range.
     */
    public void setKind(int kind) {
        this.type = kind;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * Neither constructor sets tagId, so it stays empty until this setter or a direct write fills
     * it.
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Keeps all defaults: type 10001, statusCode 200, version 1, color #333333 and a null id.
     */
    public Record() {}
}
