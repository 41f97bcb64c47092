/*
 * Wraps another RecyclerView adapter and puts one header view in front of its rows. Every position
 * is shifted by one: position 0 is the header, and position n maps to wrapped position n - 1 for
 * counts, view types, binding and change events. A data observer registered on the wrapped adapter
 * forwards its change notifications with the same shift, so the wrapped adapter can notify as
 * usual and the RecyclerView still gets the right positions.
 */
package com.belveren.client.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each forwarded event adds 1 to its positions: inserting 2 items at wrapped position 3
     * becomes an insert of 2 at position 4 here.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            HeaderRecyclerViewAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart,
                                       int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            HeaderRecyclerViewAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart,
                                        int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            HeaderRecyclerViewAdapter.this.notifyItemRangeInserted(
                    positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition,
                                     int toPosition,
                                     int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            HeaderRecyclerViewAdapter.this.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }

        @Override
        public void onItemRangeRemoved(int positionStart,
                                       int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            HeaderRecyclerViewAdapter.this.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }
    };

    /**
     * Integer.MIN_VALUE marks the header type, so the wrapped adapter must never return that value
     * as a type of its own.
     */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    /**
     * 头部view
     */
    private View headerView;

    public HeaderRecyclerViewAdapter() {
    }

    public HeaderRecyclerViewAdapter(RecyclerView.Adapter adapter, View headerView) {
        setWrappedAdapter(adapter);
        this.headerView = headerView;
    }

    /**
     * Only one wrapped adapter can ever be set; a second call throws. After registering the
     * observer, it reports the wrapped rows as inserted from position 1, just after the header.
     */
    public void setWrappedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter != null && !(adapter instanceof RecyclerView.Adapter)) {
            throw new RuntimeException("your adapter must be a RecyclerView.Adapter");
        }
        if (wrappedAdapter != null) {
            throw new RuntimeException("already has a adapter");
        }
        this.wrappedAdapter = adapter;
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
        notifyItemRangeInserted(1, wrappedAdapter.getItemCount());
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public int getItemCount() {
        // One more than the wrapped count because of the header, so an empty wrapped adapter still
        // yields 1.
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header has a type of its own; wrapped rows keep their adapter's types unchanged.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return wrappedAdapter.getItemViewType(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 gets no binding because the header is used as created; row 5 binds wrapped
        // position 4.
        if (position > 0) {
            wrappedAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            // Every header holder wraps the same headerView instance.
            return new ViewHolder(this.headerView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
