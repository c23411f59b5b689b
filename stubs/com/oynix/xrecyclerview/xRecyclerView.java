// Stand-in for xRecyclerView (com.oynix.xrecyclerview), which no registry serves: a RecyclerView
// (vertical list by default) whose Adapter adds a load-more footer row after the data rows. The
// library's own member names are not known here; the nested names are descriptive.
package com.oynix.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class xRecyclerView extends RecyclerView {
    public xRecyclerView(Context context) {
        this(context, null);
    }

    public xRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** The footer: its view, and how it shows that more rows are loading. */
    public abstract static class LoadMoreView {
        protected View view;

        public abstract View createView();

        public abstract void onLoading(boolean loading);
    }

    /** An adapter of data rows followed by the footer of onCreateLoadMoreView. */
    public abstract static class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private LoadMoreView loadMoreView;

        public abstract int getDataCount();

        public abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindDataViewHolder(VH holder, int position);

        public abstract LoadMoreView onCreateLoadMoreView(ViewGroup parent);

        /** Shows or hides the footer's loading state. */
        public void setLoading(boolean loading) {
            if (loadMoreView != null && loadMoreView.view != null) loadMoreView.onLoading(loading);
        }

        @Override
        public int getItemCount() {
            return getDataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == getDataCount() ? TYPE_FOOTER : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                loadMoreView = onCreateLoadMoreView(parent);
                loadMoreView.view = loadMoreView.createView();
                loadMoreView.onLoading(false);
                return new ViewHolder(loadMoreView.view) {
                };
            }
            return onCreateDataViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < getDataCount()) onBindDataViewHolder((VH) holder, position);
        }
    }
}
