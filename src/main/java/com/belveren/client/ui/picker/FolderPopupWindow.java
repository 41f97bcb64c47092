/*
 * A full-screen, focusable popup built from the pop_folder layout with a RecyclerView of folders.
 * The adapter starts with folder 0 selected and is exposed to the owner.
 */
package com.belveren.client.ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belveren.client.R;

import java.util.List;

/**
 * Drop-down list of the scanned folders, with folder 0 checked. A tap on the dimmed area below
 * the list closes it.
 */
public class FolderPopupWindow extends PopupWindow {
    private final ImageFoldersAdapter folderAdapter;

    public FolderPopupWindow(Context context, List<ImageFolder> folders) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_folder, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        folderAdapter = new ImageFoldersAdapter(context, folders, 0);
        RecyclerView rvFolder = getContentView().findViewById(R.id.rv_folder);
        rvFolder.setLayoutManager(new LinearLayoutManager(context));
        rvFolder.setAdapter(folderAdapter);
        // Row taps are consumed by the rows, so only taps on the rest of the content view reach
        // this listener and close the popup.
        getContentView().setOnClickListener(v -> dismiss());
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss a PopupWindow on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ImageFoldersAdapter getFolderAdapter() {
        return folderAdapter;
    }
}
