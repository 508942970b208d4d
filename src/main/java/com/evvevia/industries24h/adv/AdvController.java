/*
 * Decides on each call whether to show the advertising overlay dialog, using a launch counter kept
 * in app preferences. When the advertised package is not installed and the counter is a multiple
 * of the overlay frequency, the dialog is shown and the counter goes back to 1. Otherwise the
 * counter grows by one, at most once per process.
 */
package com.evvevia.industries24h.adv;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import it.zenvetra.datamodel24h.AdvOverlay;
import it.zenvetra.smartisutilities.EvveviaUtils;
import it.zenvetra.smartisutilities.StorageUtils;

public class AdvController {
    private static final String KEY_NUM_APP_STARTED = "kNumAppStarted";
    /**
     * Static, so it resets only when the process restarts. Repeated calls in one run add at most
     * one to the counter.
     */
    private static boolean alreadyIncrementedOnThisSession = false;

    /**
     * Overlay FREQUENCY BASED.
     * It shows the overlay every N app's open (if the specific app is not installed).
     */
    public static void showOverlayFrequencyBased(AppCompatActivity activity, int advId, AdvOverlay advOverlay) {
        // With frequency 3 and a stored 1, later sessions see 2 and then 3. Since 3 % 3 == 0, the
        // third shows the overlay and stores 1 again. An installed app only ever increments.
        if (!EvveviaUtils.isAppInstalled(activity, advOverlay.getParams().getAndroidPackage()) && getLastTimeFreq(activity) % advOverlay.getParams().getOverlayFrequency() == 0) {
            OverlayDF24h.newInstance(advId).show(activity.getSupportFragmentManager(), null);
            resetLastTimeFreq(activity);
        }
        else {
            incrementLastTimeFreq(activity);
        }
    }

    private static int getLastTimeFreq(Context context) {
        Integer lastFreq = StorageUtils.getFromAppPreferences(context, Integer.class, KEY_NUM_APP_STARTED);
        // On the first read nothing is stored, so this returns 0 and stores 1. Since 0 % n == 0,
        // the first call shows the overlay if the app is missing.
        if(lastFreq == null) {
            lastFreq = 0;
            resetLastTimeFreq(context);
        }
        return lastFreq;
    }

    private static void resetLastTimeFreq(Context context) {
        StorageUtils.saveInAppPreferences(context, Integer.class, 1, KEY_NUM_APP_STARTED);
    }

    private static void incrementLastTimeFreq(Context context) {
        if (!alreadyIncrementedOnThisSession) {
            alreadyIncrementedOnThisSession = true;
            // Reads the current value again. On a missing key that read stores 1 and returns 0, so
            // 1 is saved.
            StorageUtils.saveInAppPreferences(context, Integer.class, getLastTimeFreq(context) + 1, KEY_NUM_APP_STARTED);
        }
    }
}
