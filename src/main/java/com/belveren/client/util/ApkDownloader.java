/*
 * Downloads a file with an asynchronous OkHttp call into a given directory and reports progress,
 * failure or the saved path to a DownloadListener. The body is streamed into a temporary ".ddz"
 * file and renamed to the ".apk" name only after the stream ends, so a partial download never
 * carries the final name. Listener callbacks run on OkHttp's worker thread, not the caller's.
 */
package com.belveren.client.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloader {
    private static ApkDownloader instance;
    private final OkHttpClient client = new OkHttpClient();

    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    public void download(String url, File dir, String versionName, DownloadListener listener) {
        // For example, versionName "1.3.0" gives "ddz_1.3.0.ddz" while writing and "ddz_1.3.0.apk"
        // when done.
        final String tempName = "ddz_" + versionName + ".ddz";
        final String saveName = "ddz_" + versionName + ".apk";

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = response.body().byteStream();
                    // A non-2xx status becomes an exception so that onError reports it instead of
                    // an error body being saved as the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    File tempFile = new File(dir, tempName);
                    out = new FileOutputStream(tempFile);

                    long current = 0;
                    int len = 0;
                    byte[] buffer = new byte[2048];
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        if (total > 0) {
                            // For example, 512 of 2048 bytes gives 25; contentLength is -1 when
                            // the length is unknown, so progress is then skipped.
                            listener.onProgress((int) (current * 1f / total * 100f));
                        }
                    }
                    out.flush();

                    File saveFile = new File(dir, saveName);
                    // Removes an older file of the same version so the rename can take its place.
                    if (saveFile.exists()) saveFile.delete();
                    tempFile.renameTo(saveFile);
                    listener.onSuccess(saveFile.getAbsolutePath());
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Runs on every path; close errors are ignored because the listener has
                    // already been told the outcome.
                    try {
                        if (in != null) {
                            in.close();
                        }

                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }

                }
            }
        });
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onError(Exception e);

        void onSuccess(String path);
    }
}
