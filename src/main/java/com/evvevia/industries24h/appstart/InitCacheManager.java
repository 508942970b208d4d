/*
 * Background task that makes sure the app's startup data is built, then reports the result to a
 * Callback on the main thread. On a connected device it first checks whether the installed version
 * code or the server's last-update time has grown past the stored values, and if so it resets the
 * built data. When no built data remains, it shows the progress view, downloads the structure,
 * dashboard and overlays, and stores them in the long-term cache. On success it sets the default
 * fonts from the structure, and onPostExecute then calls appCanStart or appIrreversibleError.
 */
package com.evvevia.industries24h.appstart;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evvevia.industries24h.AppFont;
import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;

import it.zenvetra.datamodel24h.AdvOverlays;
import it.zenvetra.datamodel24h.Dashboard;
import it.zenvetra.datamodel24h.Structure;
import it.zenvetra.datamodel24h.memory.CacheLongTerm;
import it.zenvetra.service24h.retrofit.service.ServiceException;
import it.zenvetra.smartisutilities.EvveviaUtils;
import it.zenvetra.smartisutilities.StorageUtils;

public class InitCacheManager extends AsyncTask<InitCacheManager.Callback, Void, Boolean> {

    private static final String KEY_LAST_UPDATE = "KEY_LAST_UPDATE";

    /**
     * Taken from the first argument to execute, and any further arguments are ignored.
     */
    private Callback callback;
    /**
     * Changed only on the main thread, through a posted Runnable.
     */
    private View progressView;

    public InitCacheManager(View progressView) {
        this.progressView = progressView;
    }

    @Override
    protected Boolean doInBackground(Callback... callbacks) {
        callback = callbacks[0];

        // Short-circuit: updateAppBuild runs only when isDataEmpty finds no built data, which it
        // may cause itself by resetting first. Data already built counts as success without any
        // download.
        boolean loadingSuccess = (!isDataEmpty() || updateAppBuild());

        if(loadingSuccess) {
            // Reads the structure back from the cache for the font names. Those names may come
            // from the download or from an earlier run.
            Structure structure = CacheLongTerm.get(MainApplication.getApplication()).getStructure();
            AppFont.setDefaultFont(MainApplication.getApplication(), structure.getGrafixProperties().getFontNormalName(), structure.getGrafixProperties().getFontBoldName());
        }

        return loadingSuccess;
    }

    private boolean updateAppBuild() {
        try {
            // doInBackground runs off the main thread, so the view change is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });
            // The order is fixed: the dashboard and overlay URLs come from the structure fetched
            // first. All three calls run synchronously on this background thread.
            Structure structure = MainApplication.getApplication().getRetrofitService().appInit();
            Dashboard dashboard = MainApplication.getApplication().getRetrofitService().getDashboard(structure.getUrlDashboard());
            AdvOverlays advOverlays = MainApplication.getApplication().getRetrofitService().getAdvOverlays(structure.getUrlAdv());

            CacheLongTerm.get(MainApplication.getApplication()).setStructure(structure);
            CacheLongTerm.get(MainApplication.getApplication()).setDashboard(dashboard);
            CacheLongTerm.get(MainApplication.getApplication()).setAdvOverlays(advOverlays);
            // Success is judged by whether the data now counts as built, not by the downloads
            // alone.
            return MainApplication.getService().getData().isAppDataBuilt();
        }
        catch (ServiceException e) {
            e.printStackTrace();
            // The cache setters come after all three calls, so a failure in any call stores none
            // of the results.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            callback.appCanStart();
        } else {
            callback.appIrreversibleError();
        }
    }

    private boolean isDataEmpty() {
        Context context = MainApplication.getApplication();

        // Offline, no reset check is made, and whatever data is already built is kept and used.
        if (EvveviaUtils.isConnected(context, false)) {
            try {
                if(appNeedReset(context))
                    MainApplication.getService().getData().resetAppBuild();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // True when no built data exists, including right after a reset.
        return !MainApplication.getService().getData().isAppDataBuilt();
    }

    /**
     * Both checks always run, so both stored values are refreshed even when the first already asks
     * for a reset.
     */
    private boolean appNeedReset(Context context) throws PackageManager.NameNotFoundException {
        boolean resetNeeded = false;

        // Version reset (for APK updated)
        Integer versionCodeSaved = StorageUtils.getFromAppPreferences(context, Integer.class, context.getString(R.string.kVersionCodePrefs));
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int versionCode = pInfo.versionCode;

        // A missing saved code (first run) or a saved 41 with 42 installed triggers a reset and
        // stores 42. An equal or higher saved code keeps the data.
        if(versionCodeSaved == null || versionCodeSaved < versionCode) {
            resetNeeded = true;
            StorageUtils.saveInAppPreferences(context, Integer.class, versionCode, context.getString(R.string.kVersionCodePrefs));
        }

        // Time last reset (for API Updated)
        Long lastUpdateSaved = StorageUtils.getFromAppPreferences(context, Long.class, KEY_LAST_UPDATE);
        try {
            Long lastUpdate = MainApplication.getApplication().getRetrofitService().getLastUpdate();
            // A missing saved time, or one older than the server's, triggers a reset and stores
            // the server value.
            if(lastUpdateSaved == null || lastUpdateSaved < lastUpdate) {
                resetNeeded = true;
                StorageUtils.saveInAppPreferences(context, Long.class, lastUpdate, KEY_LAST_UPDATE);
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            // The version code saved above stays stored, but the server time is not updated.
            return true; // Se falla los servicios, tendras que hacer reset
        }

        return resetNeeded;
    }

    /**
     * Both methods are called on the main thread from onPostExecute.
     */
    public interface Callback {
        // on post-execute success
        void appCanStart();
        // on post-execute error
        void appIrreversibleError();
    }
}
