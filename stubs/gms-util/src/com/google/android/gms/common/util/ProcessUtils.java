/*
 * Stand-in for the one class of a newer play-services-basement that firebase-common calls when no
 * FirebaseApp is set up (FirebaseApp.getInstance names the process in its error). The app takes
 * basement 8.4.0, which play-services-ads 8.4.0 needs, and the newer one can't stand beside it.
 */
package com.google.android.gms.common.util;

import android.app.Application;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getMyProcessName() {
        return Application.getProcessName();
    }
}
