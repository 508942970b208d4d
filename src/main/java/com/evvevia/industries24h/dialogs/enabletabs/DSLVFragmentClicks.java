/*
 * Subclass that reads every drag setting, the list mode, the side menu item and the pager id from
 * its arguments in onCreate. That runs before the base class builds the controller in onCreateView
 * and the adapter in onActivityCreated. After the base setup it installs an item click listener
 * that does nothing and a long click listener that consumes the press, so taps on rows start no
 * action.
 */
package com.evvevia.industries24h.dialogs.enabletabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortController;

/**
 * DSLVFragment configured from its arguments, with item clicks and long clicks consumed.
 */
public class DSLVFragmentClicks extends DSLVFragment {

    /**
     * Returning true marks the long press as handled, so no further long-press handling, such as a
     * context menu, runs.
     */
    AdapterView.OnItemLongClickListener mLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    return true;
                }
            };
    /**
     * Starts from the header/footer factory but then replaces its arguments with a new bundle, so
     * no header or footer keys remain and the base class adds none.
     */
    public static DSLVFragmentClicks newInstance(boolean isForMenu, String idPager, int sideMenuItem) {
        DSLVFragmentClicks f = DSLVFragmentClicks.newInstance(0, 0);

        Bundle args = new Bundle();
        // getItemLayout compares removeMode with DragSortController.CLICK_REMOVE to choose the
        // row layout.
        args.putInt("removeMode", DragSortController.FLING_REMOVE);
        args.putBoolean("removeEnabled", true);
        args.putInt("dragStartMode", DragSortController.ON_DRAG);
        args.putBoolean("sortEnabled", true);
        args.putBoolean("dragEnabled", true);
        args.putBoolean("isForMenu", isForMenu);
        args.putInt("sideMenuItem", sideMenuItem);
        args.putString("pagerId",idPager);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A fragment from newInstance(int, int) has only the header and footer counts in its
        // bundle, so every field here reads 0, false or null, which turns sorting, removal and
        // dragging off and selects tab mode.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            removeMode = args.getInt("removeMode");
            removeEnabled = args.getBoolean("removeEnabled");
            dragStartMode = args.getInt("dragStartMode");
            sortEnabled = args.getBoolean("sortEnabled");
            dragEnabled = args.getBoolean("dragEnabled");
            isForMenu=args.getBoolean("isForMenu");
            sideMenuItem=args.getInt("sideMenuItem");
            pagerId = args.getString("pagerId");
        }
    }


    public static DSLVFragmentClicks newInstance(int numHeaders, int numFooters) {
        DSLVFragmentClicks f = new DSLVFragmentClicks();

        Bundle args = new Bundle();
        args.putInt("headers", numHeaders);
        args.putInt("footers", numFooters);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base call has already set the adapter and the drop and remove listeners, so
        // getListView returns the configured list here.
        super.onActivityCreated(savedInstanceState);

        ListView lv = getListView();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // item clicks are ignored
            }
        });

        lv.setOnItemLongClickListener(mLongClickListener);
    }


}
