/*
 * Holds a list row and looks up the TextView under ViewIds.textView once, so binding code can
 * reuse it without searching the row again.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.widget.list.ViewIds;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    
    public final TextView textView;

    public TextViewHolder(View view) {
        super(view);
        this.textView = (TextView) view.findViewById(ViewIds.textView);
    }
    
    public final TextView getTextView() {
        return this.textView;
    }
}
