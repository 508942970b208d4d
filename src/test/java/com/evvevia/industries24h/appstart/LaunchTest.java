/*
 * Tests the launch path against BackendStandIn. A normal start goes from the splash to the
 * dashboard and then to a pager with its tabs. When the backend is stopped, an error dialog shows
 * instead. When the on-start action points at a pager that does not exist, the app falls back to
 * the dashboard, and running that action again later starts nothing.
 */
package com.evvevia.industries24h.appstart;

import static com.evvevia.industries24h.TestSupport.next;
import static com.evvevia.industries24h.TestSupport.texts;
import static com.evvevia.industries24h.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.StandInTest;
import com.evvevia.industries24h.actions.ActionManager;
import com.evvevia.industries24h.dashboard.DashboardActivity;
import com.evvevia.industries24h.pager.PagerActivity24h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.google.gson.Gson;

import it.zenvetra.datamodel24h.DoAction;
import it.zenvetra.datamodel24h.Structure;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends StandInTest {

    @Test
    public void launchOpensTheDashboardAndATapOpensThePager() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        DashboardActivity dashboard = next(DashboardActivity.class);
        // Once the dashboard has been started, the splash must already be finishing.
        assertTrue(splash.isFinishing());
        ListView list = (ListView) dashboard.findViewById(R.id.dashboard_list);
        // The dashboard lists the backend's two entries in order; tapping row 0 opens the news
        // pager with three tabs.
        assertEquals(Arrays.asList("News", "Club"), texts(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        PagerActivity24h pager = next(PagerActivity24h.class);
        assertEquals(Arrays.asList("Headlines", "Website", "Photos"), texts(pager.findViewById(R.id.tabs_bar)));
    }

    @Test
    public void launchWithTheBackendDownShowsTheErrorDialog() throws Exception {
        // Stopping the backend before the splash starts makes its data request fail.
        backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Loading runs on the app's worker threads, so the test polls until a dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The expected message is the error_on_start string formatted with the contact address
        // argument.
        assertEquals(splash.getString(R.string.error_on_start, "info@vendor.example"), message.getText().toString());
    }

    @Test
    public void aFailingOnStartActionFallsBackToTheDashboardOnlyOnce() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        next(DashboardActivity.class);
        // The first launch completes and is torn down, leaving the loaded data in
        // MainApplication's service for the second launch.
        first.pause().stop().destroy();
        DoAction missingPager = new Gson().fromJson("{type: OPENPAGER, params: {pagerId: gone}}", DoAction.class);
        Field onStart = Structure.class.getDeclaredField("onStart");
        onStart.setAccessible(true);
        // The structure's onStart is set by reflection to open a pager id that the data does not
        // contain.
        onStart.set(MainApplication.getService().getData().getStructure(), missingPager);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Even with that action, the second launch still ends on the dashboard.
        next(DashboardActivity.class);
        splash.pause().stop().destroy();
        ActionManager.getInstance(splash.get()).executeAction(missingPager);
        // Running the same action again afterwards must start no activity, so the fallback happens
        // only once.
        assertNull(shadowOf(splash.get().getApplication()).getNextStartedActivity());
    }
}
