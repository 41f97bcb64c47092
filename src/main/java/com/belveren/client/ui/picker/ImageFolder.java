/*
 * Holds a named list of media and builds the album list from a scan: one folder with all media
 * first, then one folder per parent directory.
 */
package com.belveren.client.ui.picker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One album of the picker. Its media keep the scan order (newest first), so the cover is the
 * newest item.
 */
public class ImageFolder {
    private final String name;
    private final ArrayList<MediaInfo> images = new ArrayList<>();

    ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so any change made through it changes the folder.
     */
    public ArrayList<MediaInfo> getImages() {
        return images;
    }

    public String getCoverPath() {
        return images.isEmpty() ? null : images.get(0).getPath();
    }

    /**
     * Puts all media in a first folder named allName, followed by one folder per directory in
     * order of first appearance. No media gives an empty list.
     */
    static List<ImageFolder> groupByFolder(String allName, List<MediaInfo> media) {
        List<ImageFolder> folders = new ArrayList<>();
        if (media.isEmpty()) {
            return folders;
        }
        ImageFolder all = new ImageFolder(allName);
        folders.add(all);
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        for (MediaInfo info : media) {
            all.images.add(info);
            // Folders are keyed by the parent directory path but named by the bucket name, so two
            // directories with the same bucket name give two folders. Example: /a/X/1.jpg,
            // /b/Y/2.jpg and /a/X/3.jpg give [all: 1,2,3], [X: 1,3] and [Y: 2].
            String dir = new File(info.getPath()).getParent();
            ImageFolder folder = byDir.get(dir);
            if (folder == null) {
                folder = new ImageFolder(info.getFolderName());
                byDir.put(dir, folder);
            }
            folder.images.add(info);
        }
        folders.addAll(byDir.values());
        return folders;
    }
}
