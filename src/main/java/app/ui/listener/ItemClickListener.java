/*
 * Callback that receives the clicked row's holder, its position and the clicked view.
 */
package app.ui.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holder, int pos, View view);
}
