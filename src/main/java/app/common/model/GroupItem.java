package app.common.model;

import java.util.ArrayList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType and holds a list of FilterItem2; groups start expanded at
 * level 0.
 */
public class GroupItem implements MultiItemEntity {
  public int viewType,attrId;
  public ArrayList<FilterItem2> items;

  public void setType(String type) {
    this.type = type;
  }
  public void setName(String name) {
    this.name=name;
  }
  /**
   * The attr_id of an attr group; the cate group keeps 0.
   */
  public void setAttrId(int attrId) {
    this.attrId=attrId;
  }

  public String type, name;
  public boolean expanded;
  public int level;


  @Override public int getItemType() {
    return viewType;
  }

  public ArrayList<FilterItem2> getItems() {
    return items;
  }
  public boolean isExpanded() {
    return expanded;
  }

  public int getLevel() {
    return level;
  }

  public int getAttrId() {
    return attrId;
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public void addItem(FilterItem2 item) {
    items.add(item);
  }

  /**
   * Clears the current list before replacing it, unless the same list is passed, so any caller
   * holding the old list sees it emptied. The new list is stored by reference.
   */
  public void setItems(ArrayList<FilterItem2> phyc) {
    if (items != phyc) items.clear();
    items=phyc;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public GroupItem() {
    items=new ArrayList<>();
    viewType=1;
    attrId=0;
    type=name="";
    // expanded starts true, unlike the boolean flags of the other models here.
    expanded=true;
    level=0;
  }
}
