/*
 * Tests the reorder dialog that the pager opens from its options menu. Each test opens the dialog
 * through a menu item, changes the DragSortListView inside it, confirms with the dialog's right
 * action, and then checks the pager's tab bar or side menu. All helpers use the pager that @Before
 * opens. They idle the main looper after each step, so posted list and dialog updates have run
 * before anything is asserted.
 */
package com.evvevia.industries24h.dialogs;

import static com.evvevia.industries24h.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.evvevia.industries24h.R;
import com.evvevia.industries24h.StandInTest;
import com.evvevia.industries24h.TestSupport;
import com.evvevia.industries24h.dialogs.enabletabs.DSLVFragment;
import com.evvevia.industries24h.pager.PagerActivity24h;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReorderTest extends StandInTest {
    private PagerActivity24h pager;

    @Before
    public void openThePager() throws Exception {
        pager = TestSupport.openPager(TestSupport.openDashboard());
    }

    @Test
    public void aDropReordersTheTabsAndThePagerKeepsTheOrder() throws Exception {
        DSLVFragment dialog = open(R.id.reorder_tabs);
        // The default order is Headlines, Website, Photos, as the reset test shows. Moving row 0
        // to index 2 takes Headlines to the end, giving Website, Photos, Headlines.
        list(dialog).moveItem(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Website", "Photos", "Headlines"), texts(dialog.getListView()));

        confirm(dialog);
        List<String> order = Arrays.asList("Website", "Photos", "Headlines");
        assertEquals(order, texts(pager.findViewById(R.id.tabs_bar)));
        // Rebuilding the activity from the same intent shows that the order was kept beyond the
        // current views, not just held in them.
        pager = Robolectric.buildActivity(PagerActivity24h.class, pager.getIntent()).setup().get();
        assertEquals(order, texts(pager.findViewById(R.id.tabs_bar)));
    }

    @Test
    public void theLastItemCannotBeRemoved() throws Exception {
        // The section picked here has two tabs, so the first removal leaves one tab and the second
        // is expected to be refused.
        pager.selectSideMenuItem(2);
        DSLVFragment dialog = open(R.id.reorder_tabs);
        remove(dialog);
        // This removal would empty the list, so the test expects the error_tab_one message dialog
        // and an unchanged single row.
        remove(dialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(pager.getString(R.string.error_tab_one), message.getText().toString());
        assertEquals(Arrays.asList("Standing"), texts(dialog.getListView()));

        confirm(dialog);
        assertEquals(Arrays.asList("Standing"), texts(pager.findViewById(R.id.tabs_bar)));
    }

    @Test
    public void resetRestoresTheDefaultList() throws Exception {
        DSLVFragment dialog = open(R.id.reorder_tabs);
        remove(dialog);
        confirm(dialog);
        dialog = open(R.id.reorder_tabs);
        assertEquals(Arrays.asList("Website", "Photos"), texts(dialog.getListView()));

        // After one tab was removed and confirmed, this button brings back all three defaults in
        // their first order.
        dialog.getView().findViewById(R.id.btAddAtb).performClick();
        confirm(dialog);
        assertEquals(Arrays.asList("Headlines", "Website", "Photos"), texts(pager.findViewById(R.id.tabs_bar)));
    }

    @Test
    public void theSideMenuVariantReordersTheSideMenuItems() throws Exception {
        DSLVFragment dialog = open(R.id.reorder_side_menu);
        // Swapping the first two side menu items makes Sport first. The tab bar then shows Sport's
        // tabs.
        list(dialog).moveItem(0, 1);
        confirm(dialog);
        assertEquals(Arrays.asList("Sport", "Today", "Contact"), texts(pager.findViewById(R.id.side_menu)));
        assertEquals(Arrays.asList("Fixtures", "Standing"), texts(pager.findViewById(R.id.tabs_bar)));
    }

    private DSLVFragment open(int menuItem) {
        shadowOf(pager).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        // The host dialog is found by the tag "reorder", and the list fragment sits in its child
        // fragment manager under dialog_base_body. Both casts fail if some other fragment is
        // there.
        DialogFragment host = (DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("reorder");
        return (DSLVFragment) host.getChildFragmentManager().findFragmentById(R.id.dialog_base_body);
    }

    private static DragSortListView list(DSLVFragment dialog) {
        return (DragSortListView) dialog.getListView();
    }

    /**
     * Removes the first row as a fling does, through the list's remove animation.
     */
    private static void remove(DSLVFragment dialog) {
        list(dialog).removeItem(0);
        // The loop's clock has to move on for the remove animation to end. A plain idle() runs
        // only tasks that are due now, which would leave the row in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void confirm(DSLVFragment dialog) {
        ((DialogFragment) dialog.getParentFragment()).getView().findViewById(R.id.dialog_action_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
