/*
 * Reads MediaStore rows into MediaInfo objects; the shared query method handles images and videos
 * alike. run() queries images, optionally without GIFs, groups them under the localized all-images
 * name and calls the callback on the same thread. AllMediaScanTask and VideoScanTask reuse
 * queryImages and query, which append to the caller's list rather than replace it.
 */
package com.belveren.client.ui.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belveren.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scans the device's images through MediaStore, newest first, and reports them grouped into
 * folders. Runs on the thread that executes it.
 */
public class ImageScanTask implements Runnable {
    /**
     * Stored on each MediaInfo. TYPE_VIDEO also decides whether query reads the duration column.
     */
    static final int TYPE_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    static final int TYPE_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

    private final Context context;
    private final boolean excludeGif;
    private final FolderLoadCallback callback;

    public ImageScanTask(Context context, FolderLoadCallback callback) {
        this(context, false, callback);
    }

    /**
     * excludeGif is set in crop mode, where the crop would turn an animated GIF into a still image.
     */
    public ImageScanTask(Context context, boolean excludeGif, FolderLoadCallback callback) {
        this.context = context;
        this.excludeGif = excludeGif;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaInfo> images = new ArrayList<>();
        queryImages(context, excludeGif, images);
        String allName = context.getString(R.string.all_images);
        callback.onFoldersLoaded(ImageFolder.groupByFolder(allName, images));
    }

    /**
     * With excludeGif, the selection "mime_type != ?" bound to image/gif filters GIFs out in the
     * database. Otherwise both arguments are null and every image row is returned.
     */
    static void queryImages(Context context, boolean excludeGif, List<MediaInfo> out) {
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                excludeGif ? MediaStore.Images.Media.MIME_TYPE + "!=?" : null,
                excludeGif ? new String[]{"image/gif"} : null, TYPE_IMAGE, out);
    }

    /**
     * Adds one MediaInfo per row with a path (path, name, folder, date added, size in bytes, and
     * for videos the duration in ms), newest first.
     */
    static void query(Context context, Uri uri, String selection, String[] args, int mediaType,
                      List<MediaInfo> out) {
        boolean video = mediaType == TYPE_VIDEO;
        // The cursor is read by position, so indices 0 to 5 must keep this column order. DURATION
        // stays last so that copyOf(columns, 5) can drop it.
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION};
        // The image table has no duration column before API 29.
        Cursor cursor = context.getContentResolver().query(uri,
                video ? columns : Arrays.copyOf(columns, 5), selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing, and run() then still calls the callback, with an empty list.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Rows without a file path are skipped, because groupByFolder derives the
                // directory from the path.
                if (cursor.getString(0) == null) {
                    continue;
                }
                MediaInfo info = new MediaInfo();
                info.setPath(cursor.getString(0));
                info.setName(cursor.getString(1));
                info.setFolderName(cursor.getString(2));
                // DATE_ADDED is in seconds since the epoch, the value AllMediaScanTask compares
                // across images and videos.
                info.setDateAdded(cursor.getLong(3));
                info.setSize(cursor.getLong(4));
                info.setMediaType(mediaType);
                if (video) {
                    info.setDuration(cursor.getLong(5));
                }
                out.add(info);
            }
        } finally {
            cursor.close();
        }
    }
}
