/*
 * Lazily builds and caches one shared ApiService under a lock. reset drops it so the next
 * getService builds a new RetrofitClient, which picks up the current base URL after
 * ApiUrl.switchToBackup.
 */
package com.belveren.client.rx;

public class ApiFactory {

    private static final String TAG = ApiFactory.class.getSimpleName();

    public static ApiService service;
    protected static final Object lock = new Object();

    public static void reset() {
        service = null;
    }

    public static ApiService getService() {

        synchronized (lock) {
            if (service == null) {
                service = new RetrofitClient().getApiService();
            }
            return service;
        }
    }


}
