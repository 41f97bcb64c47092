/*
 * Image helpers built on Glide. Two loaders fill an ImageView with centre-cropped, high-priority
 * requests and differ only in their placeholder. A saver downloads an image into Glide's cache,
 * copies it into a "ddz" folder on external storage and asks the media scanner to index it.
 */
package com.belveren.client.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belveren.client.App;
import com.belveren.client.R;

import java.io.File;

public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null context means nothing is loaded and the view is left unchanged.
        if (context == null) return;
        if (url == null) {
            url = "";
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.shape_solid_f7f7f7_bg)
                .error(R.drawable.shape_solid_f7f7f7_bg)
                .priority(Priority.HIGH);
        // Exceptions from Glide.with or the request chain are logged and swallowed.
        try {
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadImage, but shows the default user icon while loading and on error.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (context == null) return;
        if (url == null) {
            url = "";
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_user_icon)
                .error(R.mipmap.default_user_icon)
                .priority(Priority.HIGH);
        try {
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void saveImage(String url) {
        // downloadOnly hands back the cached file rather than a decoded bitmap, so the original
        // file is available to copy.
        Glide.with(App.getInstance())
                .downloadOnly()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                        //在这里保存图片到相册
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ddz";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        // The extension comes from the text after the last dot: "x/a.GIF?t=1"
                        // gives ".gif?t=1", which contains "gif" and becomes ".gif"; anything else
                        // is saved as ".jpg".
                        String suffix = url.substring(url.lastIndexOf(".")).toLowerCase();
                        if (suffix.contains("gif")) {
                            suffix = ".gif";
                        } else {
                            suffix = ".jpg";
                        }

                        // The timestamp gives each save its own file name instead of overwriting
                        // an earlier one.
                        String fileName = "ddz_" + System.currentTimeMillis() + suffix;

                        File saveFile = new File(dir, fileName);
                        CameraFileHelper.copyFile(resource, saveFile);

                        ToastUtils.showToast("图片已保存到ddz文件夹");
                        // 最后通知图库更新
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(saveFile);
                        mediaScanIntent.setData(contentUri);
                        App.getInstance().sendBroadcast(mediaScanIntent);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        // Called when the download fails, in which case nothing is written.
                        ToastUtils.showToast("保存失败，请重试");
                    }
                });
    }
}
