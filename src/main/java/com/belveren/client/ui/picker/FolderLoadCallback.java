/*
 * The callback a scan task calls once, at the end of its run(), with the grouped folders.
 */
package com.belveren.client.ui.picker;

import java.util.List;

/**
 * Receives the result of a media scan. It is called on the scanning thread, with folder 0 holding
 * all scanned media, or with an empty list when nothing was found.
 */
public interface FolderLoadCallback {
    void onFoldersLoaded(List<ImageFolder> folders);
}
