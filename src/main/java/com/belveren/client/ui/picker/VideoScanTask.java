/*
 * Queries video rows through ImageScanTask.query and passes the grouped folders, under a fixed
 * all-videos label, to the callback on the running thread.
 */
package com.belveren.client.ui.picker;

import android.content.Context;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the device's videos through MediaStore, newest first, and reports them grouped into
 * folders.
 */
public class VideoScanTask implements Runnable {
    private final Context context;
    private final FolderLoadCallback callback;

    public VideoScanTask(Context context, FolderLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaInfo> videos = new ArrayList<>();
        queryVideos(context, videos);
        callback.onFoldersLoaded(ImageFolder.groupByFolder("全部视频", videos));
    }

    static void queryVideos(Context context, List<MediaInfo> out) {
        // There is no selection, so every video row with a path is kept. TYPE_VIDEO makes query
        // also read each row's duration.
        ImageScanTask.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                ImageScanTask.TYPE_VIDEO, out);
    }
}
