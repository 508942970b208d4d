package com.evvevia.industries24h;

import android.app.Application;

import it.zenvetra.service24h.memory.CacheService;
import it.zenvetra.service24h.retrofit.service.RetrofitService;

/**
 * The app's Application: the data service and the backend client.
 */
public class MainApplication extends Application {

    private static MainApplication sApplication;
    private static CacheService sService;
    private RetrofitService retrofitService;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        sService = new CacheService();
    }

    public static MainApplication getApplication() {
        return sApplication;
    }

    public static CacheService getService() {
        return sService;
    }

    /**
     * The backend client, at the address the kAPIBaseUrl setting gives.
     */
    public synchronized RetrofitService getRetrofitService() {
        if (retrofitService == null) {
            retrofitService = new RetrofitService(getString(R.string.kAPIBaseUrl));
        }
        return retrofitService;
    }
}
