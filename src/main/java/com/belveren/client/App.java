/*
 * Sets up app-wide state when the process starts. A static block gives every SmartRefreshLayout a
 * progress-spinner header and footer. onCreate records the instance, gets the share API and
 * registers lifecycle callbacks that track the foreground page. The OSS upload client is built
 * lazily by getOssClient, which passes instance as its context, so it must not be called before
 * onCreate has run. getCurrentActivity returns the page most recently created or resumed, or null
 * once that page is destroyed and no other has resumed since.
 */
package com.belveren.client;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.belveren.client.rx.ApiUrl;
import com.belveren.client.util.SchemaUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.umeng.socialize.UMShareAPI;

public class App extends Application {
    /**
     * Default upload endpoint, used whenever ApiUrl.getServer() returns null at the first
     * getOssClient call.
     */
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String OSS_ACCESS_KEY_ID = "example-key-id";
    private static final String OSS_ACCESS_KEY_SECRET = "example-key-secret";

    static {
        // 刷新控件 2.x 的内核不带默认头尾：下拉刷新与上拉加载各用一个转圈
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)));
    }

    private static App instance;
    private static OSS ossClient;
    public static UMShareAPI shareApi;

    // 最近创建或回到前台的页面
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    // 首次上传时创建；设置了替身服务器时上传到它
    public static synchronized OSS getOssClient() {
        // Nothing here resets ossClient, so the endpoint chosen on the first call stays for the
        // life of the process, even if ApiUrl's server changes later.
        if (ossClient == null) {
            String endpoint = ApiUrl.getServer() == null ? OSS_ENDPOINT : ApiUrl.getServer();
            ClientConfiguration conf = new ClientConfiguration();
            // 地址是 IP 时 SDK 以它作 Host 头
            conf.setIpWithHeader(Uri.parse(endpoint).getHost());
            ossClient = new OSSClient(instance, endpoint,
                    new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET), conf);
        }
        return ossClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance and getOssClient see a context for the rest of startup.
        instance = this;
        // Public static and null until this line runs, so anything reading it before onCreate gets
        // null.
        shareApi = UMShareAPI.get(this);
        SchemaUtils.initSchemes();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared before clearing: if page A is destroyed after page B has resumed,
                // currentActivity already holds B and must stay B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
