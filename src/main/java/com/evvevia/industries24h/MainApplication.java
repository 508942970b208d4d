package com.evvevia.industries24h;

import android.app.Application;

import com.evvevia.industries24h.analytics.AnalyticsTracker;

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
        // The tracker must be set before the first event is tracked.
        AnalyticsTracker.getSharedInstance().setTrackID(this, getString(R.string.ga_trackingId), getString(R.string.app_name));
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
