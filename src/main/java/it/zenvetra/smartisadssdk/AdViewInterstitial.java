/*
 * Starts the full-screen interstitial: it stores the listener statically in
 * AdViewInterstitialActivity, then launches that activity from the Application context, which
 * needs FLAG_ACTIVITY_NEW_TASK.
 */
package it.zenvetra.smartisadssdk;

import android.app.Application;
import android.content.Intent;

public class AdViewInterstitial {

    public void load(AdsListener mAdsListener) {
        Application context = EvveviaAdsSdk.getInstance().getContext();
        AdViewInterstitialActivity.setAdsListener(mAdsListener);
        final Intent i = new Intent();
        i.setClass(context, AdViewInterstitialActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
