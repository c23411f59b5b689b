package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; boxed Boolean flags let a caller store null, which a
 * getter then returns and which throws if auto-unboxed.
 */
public class SettingsItem implements MultiItemEntity {
  public int total, offset, limit, sort, viewType;
  public int mode, level, step, pageSize, rows, maxLength, rank;
  public double ratio;
  public String reason, query;
  public String tag, caption, url, hint, text;

  public String getText() {
    return text;
  }

  public String summary;
  public String title;
  /**
   * Several flags get initializers here, but the constructor overwrites every flag with FALSE
   * anyway, so these initializers have no lasting effect.
   */
  public Boolean visible = Boolean.FALSE;
  public Boolean expanded = Boolean.FALSE;
  public Boolean enabled = Boolean.FALSE;

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public Boolean selected = Boolean.FALSE;
  public Boolean required= Boolean.FALSE;
  /**
   * archived, hidden, notify, pinned and locked have no initializer and get FALSE only from the
   * constructor.
   */
  public Boolean archived, hidden, notify;

  public void setEditable(Boolean editable) {
    this.editable = editable;
  }

  public Boolean getEditable() {
    return editable;
  }

  /**
   * pinned, locked, archived and readOnly have no setter here, so they change only through the
   * public fields.
   */
  public Boolean pinned, locked;
  public Boolean readOnly = Boolean.FALSE, editable = Boolean.FALSE;

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void setHidden(Boolean hidden) {
    this.hidden = hidden;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }

  public void setRequired(Boolean required) {
    this.required = required;
  }

  public void setVisible(Boolean visible) {
    this.visible = visible;
  }

  public void setExpanded(Boolean expanded) {
    this.expanded = expanded;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public Boolean getReadOnly() {
    return readOnly;
  }

  public void setText(String text) {
    this.text = text;
  }

  /**
   * setPadding stores nothing; padding is not kept.
   */
  public void setPadding(int padding) {}

  public int getMode() {
    return mode;
  }

  public int getTotal() {
    return total;
  }

  public int getOffset() {
    return offset;
  }

  public int getSort() {
    return sort;
  }

  public Boolean getExpanded() {
    return expanded;
  }

  public Boolean getHidden() {
    return hidden;
  }

  public Boolean getArchived() {
    return archived;
  }

  public Boolean getNotify() {
    return notify;
  }

  public Boolean getPinned() {
    return pinned;
  }

  public Boolean getLocked() {
    return locked;
  }

  public Boolean getSelected() {
    return selected;
  }

  public Boolean getRequired() {
    return required;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public String getHint() {
    return hint;
  }

  public String getTag() {
    return tag;
  }

  public String getSummary() {
    return summary;
  }

  public String getQuery() {
    return query;
  }

  public String getCaption() {
    return caption;
  }

  public String getUrl() {
    return url;
  }

  public int getLimit() {
    return limit;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getRows() {
    return rows;
  }

  public String getTitle() {
    return title;
  }

  public double getRatio() {
    return ratio;
  }

  public int getLevel() {
    return level;
  }

  public String getReason() {
    return reason;
  }

  public Boolean getVisible() {
    return visible;
  }

  public int getStep() {
    return step;
  }

  public int getRank() {
    return rank;
  }

  /**
   * Every Boolean flag starts FALSE, every int starts at 0 except viewType at 1, ratio at 0.0 and
   * every string at "".
   */
  public SettingsItem() {
    // The chained assignment gives all twelve flags the same Boolean.FALSE instance, which is safe
    // because Boolean is immutable.
    visible=expanded=enabled=selected=locked=pinned=archived=notify=required=hidden=readOnly=editable= Boolean.FALSE;
    ratio = 0.0d;
    rows = offset = pageSize = maxLength = level = step = total = limit = sort = rank = mode = 0;
    viewType = 1;
    text=reason=query=tag=caption = url = title = hint = summary = "";
  }

  @Override public int getItemType() {
    return viewType;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setLimit(int limit) {
    this.limit=limit;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setRatio(double ratio) {
    this.ratio=ratio;
  }

  public void setNotify(Boolean notify) {
    this.notify = notify;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setTotal(int total) {
    this.total=total;
  }

  /*
   * Names the order list uses. The order number line is the text; the zm action's flag is locked,
   * the one flag nothing else sets. The country id has a field of its own: viewType is the row type.
   */
  public int guojiaId;
  public void setGuojiaId(int guojiaId) {
    this.guojiaId = guojiaId;
  }

  public void setOrderSnText(String orderSnText) {
    this.text = orderSnText;
  }

  public void setReadOnly(Boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isVisibleFlag() {
    return visible;
  }

  public Boolean getUnarchived() {
    return locked;
  }
}
