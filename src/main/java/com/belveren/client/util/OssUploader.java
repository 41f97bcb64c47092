/*
 * Uploads a local file to object storage asynchronously and reports progress, errors and the final
 * URL through an UploadCallback. upload first checks that the file exists and that an OSS client
 * can be obtained; if either check fails, it calls onError and returns null. Otherwise it builds
 * an object key, attaches a progress callback and returns the task from asyncPutObject, whose
 * results arrive through onProgress, onServiceError or onSuccess.
 */
package com.belveren.client.util;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.belveren.client.App;
import com.belveren.client.rx.ApiUrl;

import java.io.File;

public class OssUploader {

    private OssUploader() {
    }

    public static final String IMAGE_DIR = "img";
    public static final String VIDEO_DIR = "video";
    public static final String AUDIO_DIR = "audio";

    public static OSSAsyncTask<PutObjectResult> upload(String dir, String path, @NonNull UploadCallback callback) {
        final File file = new File(path);
        if (!file.exists()) {
            callback.onError(new Exception("无效的文件地址"));
            return null;
        }
        OSS oss = null;
        try {
            oss = App.getOssClient();
        } catch (Exception e) {
            callback.onError(e);
            return null;
        }
        final String objectName = buildObjectKey(dir, file.getName(), path);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("example-bucket", objectName, path);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            // Progress is a whole percentage: 512 of 2048 bytes gives (int) 25.0, which is 25.
            int progress = (int) (currentSize * 100f / totalSize);
            Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize + "-----" + progress);
            callback.onProgress(progress);
        });

        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("PutObject", "UploadSuccess");
                // The reported URL is the CDN prefix (the configured server when one is set) plus the
                // same object key used in the request.
                String url = (ApiUrl.getServer() == null ? "https://cdn.example/" : ApiUrl.getServer()) + objectName;
                callback.onSuccess(url, request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                    callback.onServiceError("-1", clientException);
                }
                // The two exceptions are checked separately, so when both are present
                // onServiceError is called twice: once with -1 and once with the service's error
                // code.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    callback.onServiceError(serviceException.getErrorCode(), serviceException);
                }
                if (clientException == null && serviceException == null) {
                    callback.onServiceError("-1000", new Exception("Unknown upload exception"));
                }
            }
        });
    }

    /**
     * Builds dir/yyyy/MM/dd/<md5>.<ext>. The date and the hash input both come from the current
     * time, and the hash input also includes the user id. For a file in the image dir that decodes
     * as a GIF, the extension is forced to gif. Otherwise it is the text after the name's last
     * dot, so clip.final.MP4 gets MP4. A name without a dot gets an empty extension, which still
     * leaves a trailing dot.
     */
    private static String buildObjectKey(String dir, String name, String path) {
        String extension;
        if (IMAGE_DIR.equals(dir) && isGifImage(path)) {
            extension = "gif";
        } else {
            final int dotIndex = name.lastIndexOf(".");
            if (dotIndex != -1) {
                extension = name.substring(dotIndex + 1);
            } else {
                extension = "";
            }
        }
        return dir + "/" + DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd") + "/"
                + Md5Util.md5(System.currentTimeMillis() + "_" + AppUtil.getUserId())
                + "." + extension;
    }

    /**
     * Decodes only the header, because inJustDecodeBounds skips allocating pixels, then compares
     * the reported MIME type. A file that cannot be decoded leaves outMimeType null and yields
     * false.
     */
    public static boolean isGifImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return "image/gif".equals(options.outMimeType);
    }

    /**
     * onError covers a missing file or an unavailable OSS client before any request starts;
     * onServiceError covers failures of an upload that has started.
     */
    public interface UploadCallback {
        void onProgress(int progress);

        void onError(Exception e);

        void onServiceError(String code, Exception e);

        void onSuccess(String url, String name);
    }
}
