/*
 * Holds one node of a name tree for a picker view, which shows each node through
 * getPickerViewText, the node's name. addChild appends to the children list, and getChildren
 * returns that same list, so a change made through either one is seen through the other. Adding
 * the same child twice lists it twice. setSpan and setPriority keep nothing.
 */
package app.common.model;

import java.util.ArrayList;
import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * Tree node whose getPickerViewText() returns name; children starts as an empty list, so addChild works on a new
 * node.
 */
public class TreeNode implements IPickerViewData {
  public List<TreeNode> children;
  public String name,path;
  public int index, level;
  public String description;
  public void  setSpan(int span) {}
  public void setPriority(int priority) {}

  public void  setPath(String path) {
    this.path=path;
  }
  public void setLevel(int level) {
    this.level = level;
  }
  public String getPath() {return path;}
  public int getLevel() {return level;}
  public int getIndex() {
    return index;
  }
  public String getDescription() {
    return description;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void addChild(TreeNode child) {
    children.add(child);
  }

  @Override public String getPickerViewText() {
    return name;
  }
  public List<TreeNode> getChildren() {
    return children;
  }
  public void setIndex(int index) {
    this.index = index;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  /**
   * level is not set here, so it keeps Java's default 0 until setLevel runs. The strings start as
   * "", so getName and getPickerViewText return "" on a new node.
   */
  public TreeNode() {
    children=new ArrayList<>();
    description=path=name="";
    index=0;
  }
}
