/*
 * Started service that reads an update from the "app_update" extra and downloads its package into
 * the app's external files directory. When the download succeeds, it opens UpgradeDialog with the
 * update and the saved file path. The download callbacks may arrive off the main thread, so their
 * handling is posted to the main handler. Each start stops itself with its own startId once its
 * download ends, whether it succeeded or failed.
 */
package com.belveren.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.belveren.client.api.model.AppUpdateModel;
import com.belveren.client.ui.dialog.UpgradeDialog;
import com.belveren.client.util.ApkDownloader;

// 下载新版本安装包，完成后打开升级弹窗
public class DownloadService extends Service {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry the update under "app_update"; reading its URL on the next line
        // fails without it.
        AppUpdateModel update = intent.getParcelableExtra("app_update");
        // 回调在 OkHttp 线程，切回主线程
        ApkDownloader.getInstance().download(update.getDownloadUrl(), getExternalFilesDir(null), update.getAppVersion(),
                new ApkDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("DownloadService", "download failed", e);
                        mainHandler.post(() -> stopSelf(startId));
                    }

                    @Override
                    public void onSuccess(String path) {
                        mainHandler.post(() -> {
                            Intent upgrade = new Intent(DownloadService.this, UpgradeDialog.class);
                            // Required because a Service has no task of its own to start an
                            // activity in.
                            upgrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            upgrade.putExtra("app_update", update);
                            upgrade.putExtra("path", path);
                            startActivity(upgrade);
                            // stopSelf(startId) stops the service only if no newer start has come
                            // in, so overlapping downloads keep it running.
                            stopSelf(startId);
                        });
                    }
                });
        // Not restarted if the system kills it, so an interrupted download is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
