package it.zenvetra.smartisutilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asynchronous connectivity check.
 */
public class ConnectionUtils {

    private static final int TIMEOUT_MS = 5000;

    /**
     * Result of isOnline. isConnected runs on the main thread, isOffline on the worker thread.
     */
    public interface CallbackConnection {
        void isConnected();

        void isOffline();
    }

    private ConnectionUtils() {
    }

    /**
     * Checks on a background thread that a network is connected and, when urlToCheck is not null,
     * that this URL answers. Then reports the result to callback.
     */
    public static void isOnline(Context context, final CallbackConnection callback, final String urlToCheck) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean online = EvveviaUtils.isConnected(appContext, false)
                        && (urlToCheck == null || isReachable(urlToCheck));
                if (callback == null) {
                    return;
                }
                if (online) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.isConnected();
                        }
                    });
                } else {
                    callback.isOffline();
                }
            }
        }, "ConnectionUtils").start();
    }

    /**
     * True when a HEAD request to url gets any HTTP response below 500.
     */
    private static boolean isReachable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            return code > 0 && code < 500;
        } catch (IOException | ClassCastException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
