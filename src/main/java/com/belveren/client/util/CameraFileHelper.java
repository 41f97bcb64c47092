/*
 * Static helpers for files on device storage. They cover a buffered copy, the app's storage
 * directory with an internal fallback, directory creation, and a new timestamped jpg for a camera
 * capture.
 */
package com.belveren.client.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for camera shots, crop output and saved pictures.
 */
public final class CameraFileHelper {

    private CameraFileHelper() {
    }

    public static void copyFile(File src, File dst) {
        // try-with-resources closes both streams even when a read or write fails. An IOException
        // is printed and not rethrown, so the method returns normally either way.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's own external files directory, or its internal one when no external storage is mounted.
     */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void createDirectory(String path) {
        File dir = new File(path);
        // An existing directory is left as it is. mkdirs also creates any missing parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * An empty jpg in DCIM (the app's storage directory when no external storage is mounted) for
     * the camera to write the shot into.
     */
    public static File createCameraFile(Context context) throws IOException {
        String dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                : getStorageDir(context);
        createDirectory(dir);
        // The name carries System.currentTimeMillis(), so calls made in different milliseconds get
        // different files. createNewFile leaves an existing file in place.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        file.createNewFile();
        return file;
    }
}
