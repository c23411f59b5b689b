package app.ui.holder;

/**
 * The list that owns ListTextHolder rows; a row tells it which position was picked.
 */
public interface ListTextAdapter {
    void onItemSelected(int position);
}
