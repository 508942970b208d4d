/*
 * Walks through the app as a user would and prints what each screen shows. It does not assert
 * anything. It starts with SplashActivity against BackendStandIn and goes on to the dashboard, the
 * first pager, its overlay ad, the tab-reorder dialog and the last side-menu entry's form tab.
 * TestSupport.freshStart runs first so earlier runs leave nothing in the app's singletons. Each
 * next() call waits for the activity the previous step started. The main looper is idled before
 * each dialog is read, because dialogs are shown from posted work.
 */
package com.evvevia.industries24h;

import static com.evvevia.industries24h.TestSupport.next;
import static com.evvevia.industries24h.TestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evvevia.industries24h.appstart.SplashActivity;
import com.evvevia.industries24h.dashboard.DashboardActivity;
import com.evvevia.industries24h.pager.PagerActivity24h;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

/**
 * The README's start: SplashActivity against the backend stand-in, as a user goes through it,
 * printing each screen reached. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = TestSupport.freshStart();
        // Storage access is denied after freshStart granted it, so the splash has a reason to ask
        // for it and the branch below can act out the user's consent.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(splash);
            // This is null when the splash asked for nothing; then the grant step is skipped and
            // the flow goes straight to the dashboard.
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            if (request != null) {
                System.out.println("  asks for " + String.join(", ", request.requestedPermissions) + ": the user allows");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // The permission is granted in the shadow application before the callback runs, so
                // any permission check made inside the callback already sees it as granted.
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }

            // next() polls the main looper for up to 10 seconds and fails with an AssertionError
            // if a different activity was started.
            DashboardActivity dashboard = next(DashboardActivity.class);
            print(dashboard);
            ListView list = (ListView) dashboard.findViewById(R.id.dashboard_list);
            System.out.println("  tap: " + texts(list.getChildAt(0)));
            // Row 0 is the news pager, as TestSupport.openPager also assumes; getChildAt(0) needs
            // the list to have laid out at least one row.
            list.performItemClick(list.getChildAt(0), 0, 0);

            PagerActivity24h pager = next(PagerActivity24h.class);
            print(pager);
            // The banner's WebView is taken to be the first child of the ads SDK view;
            // getLastLoadData returns the HTML that was passed to loadData.
            WebView ad = (WebView) ((ViewGroup) pager.findViewById(R.id.adsEvveviaSdk)).getChildAt(0);
            System.out.println("  banner ad: " + shadowOf(ad).getLastLoadData().data);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog overlay = ShadowDialog.getLatestDialog();
            // The overlay may not show at all, and getLatestDialog may return an older dialog, so
            // it is used only while it is still showing.
            if (overlay != null && overlay.isShowing()) {
                System.out.println("== overlay adv on the pager\n  shows: " + texts(overlay.getWindow().getDecorView()));
                System.out.println("  taps the left button");
                // The left button dismisses the overlay without opening the store, as
                // OverlayTest's cancel case checks.
                overlay.findViewById(R.id.dialog_action_left).performClick();
            }

            System.out.println("  menu: " + pager.getString(R.string.reorder_tabs));
            // clickMenuItem calls the pager's options-item handling directly; the idle afterwards
            // lets the reorder dialog appear.
            shadowOf(pager).clickMenuItem(R.id.reorder_tabs);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== dialog, shows: " + texts(dialog.getWindow().getDecorView()));
            System.out.println("  drags the first tab to the end, taps OK");
            ((DragSortListView) dialog.findViewById(android.R.id.list)).moveItem(0, 2);
            // The right button confirms the new order, so the following print shows the tabs bar
            // in that order.
            dialog.findViewById(R.id.dialog_action_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            print(pager);
            ViewGroup sideMenu = (ViewGroup) pager.findViewById(R.id.side_menu);
            // The last child of the side menu is the entry that gets tapped; its texts are printed
            // first, so the output shows what it is.
            View contact = sideMenu.getChildAt(sideMenu.getChildCount() - 1);
            System.out.println("  tap: " + texts(contact));
            contact.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The label is the first visible text in the tabs bar, read after the tap has been
            // processed.
            System.out.println("== form tab \"" + texts(pager.findViewById(R.id.tabs_bar)).get(0) + "\", one line a field:");
            // Three levels down: tab_content, then its first child, then that child's first child;
            // each child of this group is printed as one form field.
            ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) pager.findViewById(R.id.tab_content)).getChildAt(0)).getChildAt(0);
            for (int i = 0; i < form.getChildCount(); i++) {
                System.out.println("  " + form.getChildAt(i).getClass().getSimpleName() + " " + texts(form.getChildAt(i)));
            }
        } finally {
            // The backend is stopped in finally, so its port is released even when a step above
            // throws.
            backend.stop();
        }
    }

    /**
     * Prints the activity's class name, its title and every visible, non-empty text under its
     * decor view, in layout order.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        System.out.println("  shows: " + texts(activity.getWindow().getDecorView()));
    }
}
