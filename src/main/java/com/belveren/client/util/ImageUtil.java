package com.belveren.client.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.d;
import com.bumptech.glide.j;
import com.bumptech.glide.t.g;
import com.bumptech.glide.t.k.l;
import com.bumptech.glide.t.l.f;
import com.belveren.client.App;
import com.belveren.client.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (context == null) return;
        if (url == null) {
            url = "";
        }
        g options = new g()
                .b()
                .e(R.drawable.shape_solid_f7f7f7_bg)
                .b(R.drawable.shape_solid_f7f7f7_bg)
                .a(j.HIGH);
        try {
            d.f(context)
                    .a(url)
                    .a(options)
                    .a(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (context == null) return;
        if (url == null) {
            url = "";
        }
        g options = new g()
                .b()
                .e(R.mipmap.default_user_icon)
                .b(R.mipmap.default_user_icon)
                .a(j.HIGH);
        try {
            d.f(context)
                    .a(url)
                    .a(options)
                    .a(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void saveImage(String url) {
        WeakReference<Context> mContext = new WeakReference<>(App.getInstance());
        d.f(mContext.get())
                .f()
                .a(url)
                .b(new l<File>() {
                    @Override
                    public void a(@NonNull File resource, f<? super File> transition) {
                        //在这里保存图片到相册
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ddz";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String suffix = url.substring(url.lastIndexOf(".")).toLowerCase();
                        if (suffix.contains("gif")) {
                            suffix = ".gif";
                        } else {
                            suffix = ".jpg";
                        }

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
                    public void a(@Nullable Drawable placeholder) {
                        ToastUtils.showToast("保存失败，请重试");
                    }
                });
    }
}
