package lib.widget.list;

/**
 * Ids of the views that the list rows look up.
 */
public class ViewIds {
    /** The row's text: Android's own text1 id, as in its simple list item layouts. */
    public static final int textView = android.R.id.text1;
}
