/*
 * Lazily created single instance that wraps a Google Analytics Tracker, plus constants for event
 * categories and actions. setTrackID creates the tracker, so it must run before setScreenName or
 * trackAction, which send through it. All three of these do nothing while tracking is disabled.
 */
package com.evvevia.industries24h.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Singleton wrapper around the Google Analytics tracker.
 */
public class AnalyticsTracker {
    /**
     * Set to true when getSharedInstance first creates the instance. When false, setTrackID
     * creates no tracker.
     */
    private boolean enabled;
    private Tracker mTracker;

    public static final String CATEGORY_INIT            = "init";
    /**
     * Holds the same value as CATEGORY_INIT, so ad events and init events report under one
     * category.
     */
    public static final String CATEGORY_AD              = "init";
    public static final String CATEGORY_NAVIGATION      = "navigation";
    public static final String CATEGORY_READ            = "read";
    public static final String CATEGORY_SHARE           = "share";

    public static final String OPEN_APP                 = "openApp";
    public static final String ADV_BANNER_CLICK         = "advBannerClick";
    public static final String ADV_INTERSTITIAL_SHOWED  = "advInterstitialShowed";
    public static final String ADV_INTERSTITIAL_CLICKED = "advInterstitialClicked";
    public static final String OPEN_MENU                = "openMenu";
    public static final String OPEN_TAB                 = "openTab";
    public static final String CLOSE_TAB                = "closeTab";
    public static final String OPEN_PREVIEW_NEWS        = "openPreviewNews";
    public static final String OPEN_DETAIL_NEWS         = "openDetailNews";
    public static final String OPEN_PREVIEW_VIDEO       = "openPreviewVideo";
    public static final String OPEN_PLAYER_VIDEO        = "openExternalPlayerVideo";
    public static final String SHARE_NEWS               = "share";
    public static final String SHARE_NEWS_BY_FACEBOOK   = "shareFacebook";

    private static AnalyticsTracker sharedObject;

    /**
     * Creates the instance on the first call with tracking enabled. Later calls return that same
     * object.
     */
    public static AnalyticsTracker getSharedInstance()
    {
        if(sharedObject == null)
        {
            sharedObject = new AnalyticsTracker();

            sharedObject.enabled = true;
        }

        return sharedObject;
    }

    public void setTrackID(Context context, String trackID, String appName) {
        // Use Tracker.setScreenName() to name the activity
        if(enabled) {
            // Each call creates a new tracker for the given property id. The app name and version
            // name set here go with every later hit.
            mTracker = GoogleAnalytics.getInstance(context).newTracker(trackID);
            mTracker.setAppName(appName);
            PackageInfo pInfo = null;
            try {
                // Flag 0 asks only for basic package info. If the package lookup fails, the error
                // is only printed and the app version stays unset.
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pInfo.versionName;
                mTracker.setAppVersion(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setScreenName(String screenName) {
        // Applies to the screen hits sent after this call.
        if(enabled)
            mTracker.setScreenName(screenName);
    }

    /*
     * category and action are mandatory, the label is optional
     */
    public void trackAction(String action, String label, String category) {
        // The parameter order is action, label, category, which differs from the builder's order.
        // The label may be null.
        if(enabled)
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Disabling after setTrackID keeps the tracker but stops screen names and events.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
