package it.zenvetra.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.zenvetra.smartisutilities.LogUtils;
import it.zenvetra.smartisutilities.StorageUtils;

/**
 * Keeps the time the app was last opened and reports it when a broadcast arrives.
 */
public class StartupBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "StartupReceiver";
    private static final String KEY_LAST_OPEN_APP = "kLastOpenApp";

    /**
     * Stores now as the last time the app was opened.
     */
    public static void updateLastOpenApp(Context context) {
        StorageUtils.saveInAppPreferences(context, Long.class, System.currentTimeMillis(), KEY_LAST_OPEN_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Long lastOpen = StorageUtils.getFromAppPreferences(context, Long.class, KEY_LAST_OPEN_APP);
        String action = intent == null ? null : intent.getAction();
        if (lastOpen == null) {
            LogUtils.log(TAG, action + ": app never opened");
        } else {
            long hours = (System.currentTimeMillis() - lastOpen) / (60L * 60L * 1000L);
            LogUtils.log(TAG, action + ": app last opened " + hours + " h ago");
        }
    }
}
