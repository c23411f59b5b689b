/*
 * Holds a list row whose root view is itself a TextView and forwards taps on it to the owning
 * ListTextAdapter's onItemSelected.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.widget.list.util.ClickUtils;

public final class ListTextHolder extends RecyclerView.ViewHolder {
    
    public final TextView textView;
    public final ListTextAdapter adapter;
    
    public ListTextHolder(final View view, final ListTextAdapter adapter) {
        super(view);
        this.adapter = adapter;
        // The cast throws ClassCastException if the inflated root is not a TextView.
        textView = (TextView) view;
        // Clicking the item reports its current position to the adapter
        ClickUtils.setOnClick(view, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // The position is read at tap time, so it may be RecyclerView.NO_POSITION (-1)
                // during removal or layout, and is passed on unchanged.
                adapter.onItemSelected(getAdapterPosition());
                return Unit.INSTANCE;
            }
        });
    }
    
    public final TextView getTextView() {
        return this.textView;
    }
}
