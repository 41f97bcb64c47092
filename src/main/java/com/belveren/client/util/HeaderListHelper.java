/*
 * Gives a RecyclerView a vertical LinearLayoutManager and sets the given adapter wrapped in a
 * HeaderRecyclerViewAdapter, so headerView shows at position 0 above the adapter's rows.
 */
package com.belveren.client.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderListHelper {

    private HeaderListHelper() {
    }

    public static void setupHeaderList(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, View headerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new HeaderRecyclerViewAdapter(adapter, headerView));
    }

}
