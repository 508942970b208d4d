/*
 * Splash screen that prepares startup data and then sends the user to the first screen. onCreate
 * may first ask for missing runtime permissions, but only when the app name resource equals a
 * fixed value. start then runs InitCacheManager, and on success it checks the device, allows
 * rotation, downloads the share banners and initializes the ads SDK. After that it runs either the
 * structure's onStart action or a default action chosen from the dashboard. Results come back
 * through ActionManager listeners: a pager or dashboard result closes the splash, and errors lead
 * to a dialog whose button ends the process.
 */
package com.evvevia.industries24h.appstart;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvevia.industries24h.BaseActivity;
import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.actions.ActionManager;
import com.evvevia.industries24h.utils24h.App24hUtils;
import com.evvevia.industries24h.utils24h.Share24hUtils;

import it.zenvetra.datamodel24h.Dashboard;
import it.zenvetra.datamodel24h.DoAction;
import it.zenvetra.memory.CachePrimary;
import it.zenvetra.service24h.memory.CacheService;
import it.zenvetra.smartisadssdk.EvveviaAdsSdk;
import it.zenvetra.smartisutilities.ConnectionUtils;
import it.zenvetra.smartisutilities.DisplayUtils;
import it.zenvetra.smartisutilities.EvveviaUtils;
import it.zenvetra.startup.StartupBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashSet;

public class SplashActivity extends BaseActivity  {
    /**
     * Passed to InitCacheManager, which makes it visible only when a download is needed.
     */
    private View progressView;

    /**
     * Lets the offline branch of irreversibleError show its dialog through the main thread's
     * queue.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /***********************************************************************************************
     * LIFECYCLE
     **********************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);           // hide the title ActionBar

        super.onCreate(savedInstanceState);

        // Unlocked again by allowOrientation(true) once the startup data is ready.
        DisplayUtils.lockOrientation(this);                             // allow vertical mode for the splash

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);        // hide statusBar for all Android < API-16
        }

        setContentView(R.layout.activity_splash_screen);
        progressView = findViewById(R.id.splash_message_waiting);

        // Only when the app name matches this value are missing permissions requested first. Every
        // other build starts at once.
        if(getResources().getString(R.string.app_name).equals("Example App")) {
            // check if the user has all the permissions granted
            HashSet<String> permissionsHash = App24hUtils.getMissingPermissions(this);
            // A null or empty set means nothing is missing.
            if (permissionsHash == null || permissionsHash.size() == 0) {
                start();
            } else {
                requestUserPermissions(new ArrayList<>(permissionsHash));
            }
        } else {
            start();
        }

        // Runs on every creation, while start or the permission request is still pending. The
        // launch counter also grows by one each time.
        StartupBroadcastReceiver.updateLastOpenApp(this);
        CachePrimary.setNumAppStarted(SplashActivity.this, CachePrimary.getNumAppStarted(this) + 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the missing permissions instead of reading grantResults, so permissions granted
        // by any route count.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            HashSet<String> permissionDenied = App24hUtils.getMissingPermissions(this);

            if (permissionDenied == null || permissionDenied.size() == 0) {
                start();
            } else  {
                // A denial does not block startup: the dialog's only button calls start anyway.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.warning))
                        .setMessage(getResources().getString(R.string.missing_permissions))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                start();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /***********************************************************************************************
     * HELPERS
     **********************************************************************************************/

    /**
     * Request code used when asking the user for the missing runtime permissions.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1;

    /**
     * The result of this request arrives in onRequestPermissionsResult with
     * REQUEST_PERMISSIONS_CODE.
     */
    private void requestUserPermissions(ArrayList<String> permissions) {

        ActivityCompat.requestPermissions(this,
                permissions.toArray(new String[permissions.size()]),
                REQUEST_PERMISSIONS_CODE);
    }

    private void start() {
        new InitCacheManager(progressView).execute(new InitCacheManager.Callback() {
            @Override
            public void appCanStart() {
                // Controller device
                if(!isAllowDevice()) {
                    // When the device check fails, this stops here, with no routing and no error
                    // dialog.
                    return;
                }

                allowOrientation(true);
                asyncDownSocialBanner();
                initEvveviaAds();

                // The onStart action comes first. Default routing runs only when no such action
                // exists or the API level is below 14.
                if(!startWithOnStartAction()) {
                    startWithoutOnStart();
                }
            }

            @Override
            public void appIrreversibleError() {
                irreversibleError();
            }
        });
    }

    /**
     * Set when the onStart action is dispatched, until its result reaches actionListener: its error
     * falls back to the default routing, so it is not fatal.
     */
    private boolean onStartActionPending;

    /**
     * Registered only between onStart and onStop. The splash closes at once for pager or dashboard
     * results, and any error but the onStart action's shows the startup error dialog.
     */
    private ActionManager.ActionListener actionListener = new ActionManager.ActionListener() {
        @Override
        public void onSuccess(DoAction.ActionType actionType) {
            // Any success clears the pending flag, whichever action produced it.
            onStartActionPending = false;
            // Results of other types leave the splash open.
            if(actionType.equals(DoAction.ActionType.OPENPAGER) || actionType.equals(DoAction.ActionType.OPENDASHBOARD)) {
                finish();
            }
        }

        @Override
        public void onError(DoAction.ActionType actionType) {
            // The onStart action's error is absorbed here because its own listener falls back to
            // startWithoutOnStart. Any later error shows the startup dialog.
            if (onStartActionPending) {
                onStartActionPending = false;
            } else {
                irreversibleError();
            }
        }
    };

    private void startWithoutOnStart() {
        // The item count picks the route. Three items open the dashboard, and one item runs its
        // own action without a progress indicator. With zero items, nothing is executed.
        ArrayList<Dashboard.DashItem> dashItems = MainApplication.getService().getData().getDashboard().getItems();
        if (dashItems.size() > 1) {
            ActionManager.getInstance(this).executeAction(new DoAction(DoAction.ActionType.OPENDASHBOARD));
        } else if (dashItems.size() == 1) {
            DoAction doAction = dashItems.get(0).getDoAction();
            doAction.getParams().forceNoProgress = true; // FOR FAST CALL!
            ActionManager.getInstance(this).executeAction(doAction);
        }
    }

    private void initEvveviaAds() {
        if(MainApplication.getService().getData().getStructure().isEvveviaAdsSdkActive()) {
            // When the structure gives no SDK URL, kAPIEvveviaBanner is used instead.
            EvveviaAdsSdk.init(getApplication(), getDataCache().getStructure().getTag(),
                    EvveviaUtils.getDeviceId(this),
                    CacheService.getCurrentLanguage(this),
                    MainApplication.getService().getData().getStructure().getEvveviaAdsSdkUrl() == null ? getResources().getString(R.string.kAPIEvveviaBanner) : MainApplication.getService().getData().getStructure().getEvveviaAdsSdkUrl());
        }
    }

    /**
     * Returns true once the onStart action has been dispatched, so the caller skips default
     * routing.
     */
    private boolean startWithOnStartAction() {
        // the onStart action is only used from API level 14
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }

        DoAction doAction = MainApplication.getService().getData().getStructure().getOnStart();

        if(doAction != null) {
            // This one-shot listener is registered before the action runs so that it catches the
            // result, and both branches unregister it. The activity's actionListener, when
            // registered, receives the same result.
            ActionManager.getInstance(this).registerActionListener(new ActionManager.ActionListener() {
                @Override
                public void onSuccess(DoAction.ActionType actionType) {
                    // Only the onStart action's result is this listener's.
                    ActionManager.getInstance(SplashActivity.this).unregisterActionListener(this);
                    if (actionType.equals(DoAction.ActionType.OPENPAGER) || actionType.equals(DoAction.ActionType.OPENDASHBOARD)) {
                        // Pager or dashboard results close the splash after a 2000 ms delay.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onError(DoAction.ActionType actionType) {
                    ActionManager.getInstance(SplashActivity.this).unregisterActionListener(this);
                    // Falls back to default routing. actionListener clears onStartActionPending on
                    // this same error instead of showing the dialog.
                    startWithoutOnStart();
                }
            });

            // Set before executeAction, so an error reported during that call is already treated
            // as the onStart action's.
            onStartActionPending = true;
            ActionManager.getInstance(this).executeAction(doAction);
            return true;
        }

        return false;
    }

    /**
     *  Download the social share banners (Facebook and generic)
     */
    private void asyncDownSocialBanner() {
        // The banners are fetched only when the structure's flag equals 1: the Facebook banner
        // first, then the generic one.
        if(MainApplication.getService().getData().getStructure().getShareBanner24h() == 1) {
            Share24hUtils.checkAndSaveShareImage(this, Share24hUtils.getBannerPictureFacebook(this));
            Share24hUtils.checkAndSaveShareImage(this, Share24hUtils.getBannerPicture(this));
        }
    }

    /***********************************************************************************************
     * LIFECYCLE
     **********************************************************************************************/

    @Override
    protected void onStart() {
        super.onStart();
        // Results are received only while the activity is started, so a stopped splash neither
        // finishes nor shows the error dialog.
        ActionManager.getInstance(this).registerActionListener(actionListener);
    }

    @Override
    protected void onStop() {
        ActionManager.getInstance(this).unregisterActionListener(actionListener);
        super.onStop();
    }

    /**
     * Show a dialog if the app has a irreversibleError see if it has connection or not
     */
    public void irreversibleError() {
        // The message depends on connectivity. When connected, it names a contact address in the
        // startup error text, and when offline, it reports no connection. In both cases the button
        // ends the app.
        ConnectionUtils.isOnline(this, new ConnectionUtils.CallbackConnection() {
            @Override
            public void isConnected() {
                Resources res = getResources();
                EvveviaUtils.showMessageDialog(
                        SplashActivity.this,
                        res.getString(R.string.error),
                        String.format(res.getString(R.string.error_on_start), "info@vendor.example"),
                        shutdownClickListener);
            }

            @Override
            public void isOffline() {
                // The offline branch posts its dialog to the main-thread handler, while the
                // connected branch shows its dialog directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EvveviaUtils.showMessageDialog(
                                SplashActivity.this,
                                getResources().getString(R.string.error),
                                getResources().getString(R.string.dialog_error_no_connection),
                                shutdownClickListener);
                    }
                });
            }
        }, null);
    }

    private DialogInterface.OnClickListener shutdownClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            finish();
            // Ends the whole process after finishing, so static state starts fresh on the next
            // launch, such as AdvController's per-session flag.
            System.exit(0);
        }
    };
}
