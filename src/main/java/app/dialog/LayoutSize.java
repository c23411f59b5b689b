/*
 * Lists two layout size modes: match parent and wrap content.
 */
package app.dialog;

public enum LayoutSize {
  MATCH_PARENT,
  WRAP_CONTENT
}
