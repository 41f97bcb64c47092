/*
 * Chooses the base URL that RetrofitClient passes to Retrofit. A belveren.server system property
 * wins; otherwise a flag picks the backup or the production address.
 */
package com.belveren.client.rx;

public class ApiUrl {

    private static final String PRODUCTION_URL = "https://api.service.example/ddz/app/";
    private static final String BACKUP_URL = "https://203.0.113.10/ddz/app/"; // 备用
    private static final String DEV_URL = "http://192.168.1.238:9997/ddz/app/";


    /**
     * Once set, this flag is never cleared. The URL is read only when a RetrofitClient is built,
     * which is why switchToBackup also resets ApiFactory.
     */
    private static boolean useBackupUrl;

    public static void switchToBackup() {
        useBackupUrl = true;
        ApiFactory.reset();
    }

    // 替身服务器地址（形如 http://host:port/），由 -Dbelveren.server 设置；未设置时用正式地址
    public static String getServer() {
        return System.getProperty("belveren.server");
    }

    public static String getBaseUrl() {
        if (getServer() != null) {
            // The suffix is appended as is, so the property value needs its trailing slash or the
            // host and the path run together.
            return getServer() + "ddz/app/";
        }
        if (useBackupUrl) {
            return BACKUP_URL;
        } else {
            return PRODUCTION_URL;
        }

    }
}
