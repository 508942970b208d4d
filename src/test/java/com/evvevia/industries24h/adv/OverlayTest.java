/*
 * Tests the overlay ad dialog (OverlayDF24h) that the news pager shows. The right button and the
 * image open the store page of the advertised package, the left button dismisses without starting
 * anything, and a queued overlay follows a dismissal. The overlay is suppressed when its package
 * is installed, and it shows again only on a later start. It survives activity recreation and
 * closes quietly when its data has been removed before the restore. Overlay 1 comes from the
 * backend's data; the first test adds a second overlay under key 2.
 */
package com.evvevia.industries24h.adv;

import static com.evvevia.industries24h.TestSupport.next;
import static com.evvevia.industries24h.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.StandInTest;
import com.evvevia.industries24h.TestSupport;
import com.evvevia.industries24h.dashboard.DashboardActivity;
import com.evvevia.industries24h.pager.PagerActivity24h;
import com.google.gson.Gson;

import it.zenvetra.datamodel24h.AdvOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest extends StandInTest {

    @Test
    public void okAndImageOpenTheStoreAndTheNextOverlayFollowsTheDismissal() throws Exception {
        DashboardActivity dashboard = TestSupport.openDashboard();
        // Gson accepts the unquoted names and values here. The overlay is placed at key 2 before
        // the pager opens, so it is available to follow overlay 1.
        AdvOverlay second = new Gson().fromJson("{action: APP, urlImagePhone: img, params: {androidPackage: "
                + "com.example.quiz, overlayFrequency: 1, buttonOk: Play, buttonCancel: Later}}", AdvOverlay.class);
        MainApplication.getService().getData().getAdvOverlays().getAdvOverlay().put(2, second);
        PagerActivity24h pager = TestSupport.openPager(dashboard);

        Dialog first = overlay(pager);
        // Texts read in layout order: "No thanks" is on the left button and "Get it" on the right.
        assertEquals(Arrays.asList("No thanks", "Get it"), texts(first.findViewById(R.id.dialog_base_container)));
        first.findViewById(R.id.dialog_action_right).performClick();
        assertStore("com.example.clubgame");
        assertFalse(first.isShowing());

        // overlay() idles the main looper first, so the dialog shown after the dismissal is found.
        Dialog next = overlay(pager);
        assertEquals(Arrays.asList("Later", "Play"), texts(next.findViewById(R.id.dialog_base_container)));
        // Tapping the image acts like the OK button and opens the quiz package's store page.
        next.findViewById(R.id.img_overlay).performClick();
        assertStore("com.example.quiz");
        // Both overlays have been dealt with, so no third dialog appears.
        assertNull(overlay(pager));
    }

    @Test
    public void cancelDismissesWithoutTheStore() throws Exception {
        PagerActivity24h pager = TestSupport.openPager(TestSupport.openDashboard());
        overlay(pager).findViewById(R.id.dialog_action_left).performClick();
        assertNull(overlay(pager));
        // A null here means the left button started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noOverlayWhenTheAppIsInstalled() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.clubgame";
        // Registering the advertised package in the shadow package manager makes it count as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertNull(overlay(TestSupport.openPager(TestSupport.openDashboard())));
    }

    @Test
    public void theStartCountDecidesWhenItShowsAgain() throws Exception {
        PagerActivity24h pager = TestSupport.openPager(TestSupport.openDashboard());
        overlay(pager).findViewById(R.id.dialog_action_left).performClick();
        // newProcess clears AdvController's once-per-process flag, so each rebuild counts as a new
        // start. Start 1 showed the overlay; starts 2 and 3 must not, and start 4 must.
        for (int start = 2; start <= 4; start++) {
            TestSupport.newProcess();
            // The pager is rebuilt with its previous intent, so it opens the same pager again.
            pager = Robolectric.buildActivity(PagerActivity24h.class, pager.getIntent()).setup().get();
            assertEquals("start " + start, start == 4, overlay(pager) != null);
        }
    }

    @Test
    public void theOverlayOutlivesARotation() throws Exception {
        TestSupport.openDashboard();
        // The dashboard is opened first so the app's data is loaded; the pager is then built
        // directly with the "news" id instead of being reached by a tap.
        ActivityController<PagerActivity24h> pager = Robolectric.buildActivity(PagerActivity24h.class,
                new Intent().putExtra(PagerActivity24h.EXTRA_PAGER_ID, "news")).setup();
        // recreate destroys and restores the activity; the dialog fragment must come back showing
        // the same overlay.
        pager.recreate();
        assertEquals(Arrays.asList("No thanks", "Get it"), texts(overlay(pager.get()).findViewById(R.id.dialog_base_container)));
    }

    @Test
    public void anOverlayRestoredAfterItsDataIsGoneClosesQuietly() throws Exception {
        TestSupport.openDashboard();
        ActivityController<PagerActivity24h> pager = Robolectric.buildActivity(PagerActivity24h.class,
                new Intent().putExtra(PagerActivity24h.EXTRA_PAGER_ID, "news")).setup();
        // Overlay 1's data is removed while it is showing, so the restored fragment finds no data
        // for it.
        MainApplication.getService().getData().getAdvOverlays().getAdvOverlay().remove(1);
        pager.recreate();
        assertNull(overlay(pager.get()));
        // The restored dialog closes without finishing the pager.
        assertFalse(pager.get().isFinishing());
    }

    /**
     * The overlay dialog the pager shows, or null.
     */
    private static Dialog overlay(PagerActivity24h pager) {
        // Idling first runs any pending fragment transactions, so a newly shown dialog is
        // included.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            // Only a showing OverlayDF24h counts; a dismissed fragment still held by the manager
            // yields null.
            if (fragment instanceof OverlayDF24h && ((OverlayDF24h) fragment).getDialog().isShowing()) {
                return ((OverlayDF24h) fragment).getDialog();
            }
        }
        return null;
    }

    private static void assertStore(String androidPackage) {
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + androidPackage, store.getDataString());
    }
}
