package app.ui.holder;

/**
 * The list that owns AdapterTextHolder rows; a row tells it which position was clicked.
 */
public interface TextAdapter {
    void onItemClick(int position);
}
