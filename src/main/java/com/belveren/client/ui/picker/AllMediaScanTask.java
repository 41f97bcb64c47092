/*
 * Collects images (GIFs included) and videos into one list, sorts it newest first, and passes the
 * grouped folders to the callback, all on the thread running it.
 */
package com.belveren.client.ui.picker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scans images and videos together, merged newest first, and reports them grouped into folders.
 */
public class AllMediaScanTask implements Runnable {
    private final Context context;
    private final FolderLoadCallback callback;

    public AllMediaScanTask(Context context, FolderLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaInfo> media = new ArrayList<>();
        ImageScanTask.queryImages(context, false, media);
        VideoScanTask.queryVideos(context, media);
        // Each query is sorted on its own, so the appended list needs a re-sort. The order is
        // descending by dateAdded, and the stable sort keeps images before videos on ties.
        Collections.sort(media, (a, b) -> Long.compare(b.getDateAdded(), a.getDateAdded()));
        callback.onFoldersLoaded(ImageFolder.groupByFolder("全部图片和视频", media));
    }
}
