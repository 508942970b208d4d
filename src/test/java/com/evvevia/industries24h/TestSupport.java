package com.evvevia.industries24h;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evvevia.industries24h.actions.ActionManager;
import com.evvevia.industries24h.appstart.SplashActivity;
import com.evvevia.industries24h.dashboard.DashboardActivity;
import com.evvevia.industries24h.pager.PagerActivity24h;
import com.evvevia.industries24h.adv.AdvController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * What the tests share: the backend stand-in, a clean start, waiting on the app's threads and
 * reading a screen's texts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in and clears what a former test left in the app's singletons.
     */
    public static BackendStandIn freshStart() throws Exception {
        forget(ActionManager.class, it.zenvetra.smartisadssdk.EvveviaAdsSdk.class,
                it.zenvetra.datamodel24h.form.basket.Basket.class, com.evvevia.industries24h.ads.AdsCache.class);
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // The device's platform knows its runtime permissions; Robolectric's package manager is told.
        PermissionInfo storage = new PermissionInfo();
        storage.name = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        storage.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(storage);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The system creates the manifest's providers at start: the Facebook one initialises its SDK.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        // Each test has its own external storage, but FileProvider keeps the roots it first read.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        return new BackendStandIn(BackendStandIn.PORT);
    }

    /**
     * Clears what lasts only for one process of the app: AdvController's start counted.
     */
    public static void newProcess() throws Exception {
        Field counted = AdvController.class.getDeclaredField("alreadyIncrementedOnThisSession");
        counted.setAccessible(true);
        counted.setBoolean(null, false);
    }

    /**
     * Drops those singletons (their sSelf), as a new process would.
     */
    public static void forget(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field self = type.getDeclaredField("sSelf");
            self.setAccessible(true);
            self.set(null, null);
        }
    }

    /**
     * Runs the main looper until the condition holds, while the app's worker threads go on.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the next activity the app starts and starts it as the system would.
     */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        // Intents for the system's own screens (the permission request) have no component.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null);
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]);
        return controller.setup().get();
    }

    /**
     * Launches the app from the splash screen, as a user does, up to the dashboard.
     */
    public static DashboardActivity openDashboard() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(DashboardActivity.class);
    }

    /**
     * Taps the dashboard's first item, the "news" pager.
     */
    public static PagerActivity24h openPager(DashboardActivity dashboard) throws InterruptedException {
        ListView list = (ListView) dashboard.findViewById(R.id.dashboard_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return next(PagerActivity24h.class);
    }

    /**
     * The texts of the shown text views under that view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
