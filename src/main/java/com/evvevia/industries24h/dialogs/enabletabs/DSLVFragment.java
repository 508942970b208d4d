/*
 * Shows a drag-sort list in which the user reorders, and with removal enabled deletes, either the
 * tabs of one side menu item or the side menu items of a pager, chosen by isForMenu. onCreateView
 * inflates and colours the layout and builds the drag controller from the public configuration
 * fields, so those fields must be set before it runs. onActivityCreated then attaches the drop and
 * remove listeners, reads the arguments, adds any headers and footers and builds the adapter over
 * a copy of the service's list. Drops, removals and the reset button all change that list, which
 * the host reads back through getTabsOrder or getSideMenuOrder.
 */
package com.evvevia.industries24h.dialogs.enabletabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.pager.PagerActivity24h;
import com.evvevia.industries24h.service.ServiceListFragment;

import it.zenvetra.datamodel24h.AppTab;
import it.zenvetra.datamodel24h.SideMenuItem;
import it.zenvetra.smartisgrafix.GrafixProperties;
import it.zenvetra.smartisutilities.DisplayUtils;
import it.zenvetra.smartisutilities.EvveviaUtils;

import java.util.ArrayList;

/**
 * List fragment that lets the user reorder (and optionally remove) either the tabs
 * of a side menu item or the side menu items themselves, using a DragSortListView.
 */
public class DSLVFragment extends ServiceListFragment {
    protected static final String TAG = "24h.DSLVFragment";

    /**
     * Reset button, disabled while showProgressBar has the spinner up.
     */
    RelativeLayout btResetTabs;

    ProgressBar btProgressBar;
    TextView resetTabText;


    /**
     * Only the adapter matching isForMenu is built by setListAdapter; the other stays null.
     */
    ArrayAdapter<AppTab> adapterAppTab;
    ArrayAdapter<SideMenuItem> adapterSideMenuItem;

    /**
     * Moves the dragged row by removing it and inserting it again at the drop position. For rows
     * A,B,C,D dropped from 0 to 2, removing A gives B,C,D and inserting at 2 gives B,C,A,D. A drop
     * onto its own position changes nothing.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        if(!isForMenu) {
                            AppTab item = adapterAppTab.getItem(from);
                            adapterAppTab.remove(item);
                            adapterAppTab.insert(item,to);
                        }
                        else {
                            SideMenuItem item = adapterSideMenuItem.getItem(from);
                            adapterSideMenuItem.remove(item);
                            adapterSideMenuItem.insert(item,to);
                        }
                    }
                }
            };

    /**
     * Refuses to remove the last remaining row. It shows an error dialog and notifies the adapter
     * so the list redraws with that row in place; otherwise the item at the given position is
     * removed from the adapter.
     */
    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    if(!isForMenu) {
                        if(adapterAppTab.getCount()==1){
                            EvveviaUtils.showMessageDialog(getActivity(),getString(R.string.error),getString(R.string.error_tab_one));
                            adapterAppTab.notifyDataSetChanged();
                            return;
                        }
                        adapterAppTab.remove(adapterAppTab.getItem(which));
                    }
                    else{

                        if(adapterSideMenuItem.getCount()==1){
                            EvveviaUtils.showMessageDialog(getActivity(),getString(R.string.error),getString(R.string.error_tab_one));
                            adapterSideMenuItem.notifyDataSetChanged();
                            return;
                        }
                        adapterSideMenuItem.remove(adapterSideMenuItem.getItem(which));
                    }
                }
            };

    /**
     * True lists side menu items, false lists tabs. Neither factory in this class sets it, so
     * fragments made by them list tabs unless a subclass assigns it.
     */
    protected boolean isForMenu;
    /**
     * Side menu item whose tabs are listed; only the tab mode reads it.
     */
    protected int sideMenuItem;
    protected String pagerId;

    /**
     * New lists copied from the service data, which the adapters are built over; they hold the
     * order the user has made and are what getTabsOrder and getSideMenuOrder return.
     */
    private ArrayList<AppTab> listAppTab;
    private ArrayList<SideMenuItem> listSideMenuItem;


    /**
     * The arguments are read in onActivityCreated; with no header or footer keys both counts
     * default to 0.
     */
    public static DSLVFragment newInstance(int sideMenuItem, String pagerId){
        DSLVFragment f = new DSLVFragment();
        Bundle args = new Bundle();
        args.putInt("sideMenuItem", sideMenuItem);
        args.putString("pagerId", pagerId);
        f.setArguments(args);
        return f;
    }

    public static DSLVFragment newInstance(int numHeaders, int numFooters, int sideMenuItem, String pagerId) {
        DSLVFragment f = new DSLVFragment();
        Bundle args = new Bundle();
        args.putInt("headers", numHeaders);
        args.putInt("footers", numFooters);
        args.putInt("sideMenuItem", sideMenuItem);
        args.putString("pagerId",pagerId);
        f.setArguments(args);

        return f;
    }

    private DragSortController mController;

    /**
     * Return the `DragSortController` for this Fragment's
     * `DragSortListView` (for toggling drag enabled, etc.). May be null.
     */
    public DragSortController getController() {
        return mController;
    }

    /*
     * Builds the adapter for either the tabs of the side menu item or the side menu items,
     * depending on isForMenu, and sets it on the list.
     */
    public void setListAdapter() {
        // Tab mode copies the orderable tabs of sideMenuItem for the pager given by pagerId.
        if(!isForMenu) {
            try {
                listAppTab= new ArrayList<AppTab>(getService().getData().getAppTabs(getIdPager()).getOrdinableMenuTabsList(sideMenuItem));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getItemLayout chooses the row layout from removeMode, so removeMode must already
            // hold its final value when this runs.
            adapterAppTab = new DSLVAppTabsAdapter(getActivity(), getItemLayout(),
                    R.id.text_reorder, listAppTab);

            setListAdapter(adapterAppTab);
        }
        else{
            // Menu mode copies the visible orderable side menu items of the pager.
            listSideMenuItem = new ArrayList<SideMenuItem>(getService().getData().getSideMenu(getIdPager()).getOrdinableVisibleTabsList());
            adapterSideMenuItem = new DSLVSideMenuItemsAdapter(getActivity(), getItemLayout(),
                    R.id.text_reorder, listSideMenuItem);

            setListAdapter(adapterSideMenuItem);
        }
    }

    /*
     * This is called in onCreateView to instantiate the controller. This can be
     * overridden to return a different controller.
     */
    public DragSortController buildController(DragSortListView dslv) {
        // Reads the public configuration fields at the moment it is called, so changing them later
        // does not reach a controller already built; later changes have to go through
        // getController.
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.draglib_drag_handle);
        controller.setClickRemoveId(R.id.draglib_click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * Defaults used unless changed before onCreateView; DSLVFragmentClicks overwrites them from
     * its arguments in onCreate.
     */
    public int dragStartMode = DragSortController.ON_DOWN;
    public boolean removeEnabled = false;
    public int removeMode = DragSortController.FLING_REMOVE;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    /**
     * Adds a numbered header view to the given DragSortListView.
     *
     * @param activity The current Activity.
     * @param dslv     The DragSortListView to add the header to.
     */
    @SuppressLint("InflateParams")
    public static void addHeader(Activity activity, DragSortListView dslv) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // Numbers from 1 using the headers already added, so the third call labels its view Header
        // #3; the view is added as not selectable.
        int count = dslv.getHeaderViewsCount() + 1;
        TextView header = (TextView) inflater.inflate(R.layout.draglib_header_footer, null);
        header.setText("Header #" + count);
        dslv.addHeaderView(header, null, false);
    }

    /**
     * Adds a numbered footer view to the given DragSortListView.
     *
     * @param activity The current Activity.
     * @param dslv     The DragSortListView to add the footer to.
     */
    @SuppressLint("InflateParams")
    public static void addFooter(Activity activity, DragSortListView dslv) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // Same numbering as addHeader, counted over the footers only.
        int count = dslv.getFooterViewsCount() + 1;
        TextView footer = (TextView) inflater.inflate(R.layout.draglib_header_footer, null);
        footer.setText("Footer #" + count);
        dslv.addFooterView(footer, null, false);
    }

    /**
     * As opposed to ListFragment, we use our own version of ListView,
     * DragSortListView, which has drag and drop etc. Default ID is the same,
     * however (@id/android:list).
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rl = (RelativeLayout) inflater.inflate(getLayout(),
                container, false);

        TextView descriptionSettings = (TextView) rl.findViewById(R.id.descriptionSettings);
        btResetTabs = (RelativeLayout )rl.findViewById(R.id.btAddAtb);
        resetTabText = (TextView) rl.findViewById(R.id.addtabText);

        btProgressBar = (ProgressBar) rl.findViewById(R.id.btProgressBar);

        // The progress bar, reset button, texts and list take their colours from the service's
        // graphic properties, so the service data must be reachable when the view is created.
        GrafixProperties grafixProperties = getService().getData().getStructure().getGrafixProperties();

        EvveviaUtils.colorProgress(btProgressBar,grafixProperties.getLinkTextColor());

        DisplayUtils.setViewLayout(btResetTabs,10,grafixProperties.getLinkBackgroundColor());

        resetTabText.setTextColor(grafixProperties.getLinkTextColor());
        descriptionSettings.setTextColor(grafixProperties.getDialogBodyTextColor());



        // The list keeps the standard list id; the controller built from it both draws the
        // floating row and takes the list's touches.
        mDslv = (DragSortListView) rl
                .findViewById(android.R.id.list);
        DisplayUtils.setViewLayout(mDslv,10,grafixProperties.getLinkBackgroundColor());

        mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);


        // Restores the full, default ordered list
        btResetTabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refills the lists in place and only notifies the adapters, so this relies on
                // each adapter being built over that same list object. Tab mode takes every tab of
                // sideMenuItem, menu mode every orderable side menu item, so rows the user removed
                // come back.
                if(!isForMenu) {
                    listAppTab.clear();

                    listAppTab.addAll(getService().getData().getAppTabs(getIdPager()).getAllSideMenuTabs(sideMenuItem));
                    adapterAppTab.notifyDataSetChanged();

                }
                else{
                    listSideMenuItem.clear();
                    listSideMenuItem.addAll(getService().getData().getSideMenu(getIdPager()).getAllOrdinable());
                    adapterSideMenuItem.notifyDataSetChanged();

                }
            }
        });

        mDslv.setBackgroundColor(grafixProperties.getDialogBodyBackgroundColor());

        //fitting the views with layout based on DeviceConfiguration
        switch (DisplayUtils.getConfiguration(getContext())){
            case TABLET_LANDSCAPE:
                // tablet in landscape
                descriptionSettings.setVisibility(View.VISIBLE);
                break;
            case TABLET_PORTRAIT:
                // tablet in portrait
                descriptionSettings.setVisibility(View.VISIBLE);
                break;
            case SMARTPHONE_LANDSCAPE:
                // smartphone in landscape
                descriptionSettings.setVisibility(View.GONE);

                // Waits for a layout pass so the text's layout params are set, then clears its
                // margins. The listener removes itself first so that later layout passes do not
                // run it again.
                ViewTreeObserver vto = resetTabText.getViewTreeObserver();

                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ViewTreeObserver obs = resetTabText.getViewTreeObserver();
                                // removeOnGlobalLayoutListener exists only from API 16; older
                                // versions use the deprecated removeGlobalOnLayoutListener.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                    obs.removeOnGlobalLayoutListener(this);
                                }else{
                                    obs.removeGlobalOnLayoutListener(this);
                                }
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resetTabText.getLayoutParams();
                                params.setMargins(0,0,0,0);
                                resetTabText.requestLayout();

                            }
                        }

                );



                break;

            case SMARTPHONE_PORTRAIT:
                // smartphone in portrait
                descriptionSettings.setVisibility(View.VISIBLE);

                break;
        }

        return rl;
    }

    /**
     * Disables the reset button and swaps its label for the spinner; INVISIBLE rather than GONE
     * keeps the label's space, so the button does not resize.
     */
    public void showProgressBar(){
        EvveviaUtils.enableButton(btResetTabs,false);
        btProgressBar.setVisibility(View.VISIBLE);
        resetTabText.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses showProgressBar: re-enables the button and restores the label.
     */
    public void hideProgressBar(){
        EvveviaUtils.enableButton(btResetTabs,true);
        resetTabText.setVisibility(View.VISIBLE);
        btProgressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Returns the list the reorder edits, or null in menu mode or before setListAdapter has run.
     */
    public ArrayList<AppTab> getTabsOrder(){
        return listAppTab;

    }

    /**
     * Returns the list the reorder edits, or null in tab mode or before setListAdapter has run.
     */
    public ArrayList<SideMenuItem> getSideMenuOrder(){
        return listSideMenuItem;
    }


    /**
     * This is the DragSortListView that we are using for this fragment.
     */
    private DragSortListView mDslv;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDslv = (DragSortListView) getListView();

        // Listeners are attached before the adapter is set at the end of this method.
        mDslv.setDropListener(onDrop);
        mDslv.setRemoveListener(onRemove);

        // sideMenuItem falls back to 0 and pagerId to null when their keys are missing.
        Bundle args = getArguments();
        int headers = 0;
        int footers = 0;
        if (args != null) {
            headers = args.getInt("headers", 0);
            footers = args.getInt("footers", 0);
            sideMenuItem = args.getInt("sideMenuItem", 0);
            pagerId = args.getString("pagerId");

        }
        // Headers and footers are added before the adapter is set, which older Android versions of
        // ListView require.
        for (int i = 0; i < headers; ++i) {
            addHeader(getActivity(), mDslv);
        }
        for (int i = 0; i < footers; ++i) {
            addFooter(getActivity(), mDslv);
        }


        setListAdapter();

    }

    protected int getLayout(){
        return R.layout.view_reorder_tabs;
    }

    protected int getItemLayout(){

        // Only CLICK_REMOVE uses the row with a remove button; every other mode, FLING_REMOVE
        // included, uses the left-handle row.
        if (removeMode == DragSortController.CLICK_REMOVE) {
            return R.layout.draglib_list_item_click_remove;
        } else {
            return R.layout.draglib_list_item_handle_left;
        }

    }

    private PagerActivity24h getMainActivity() {
        return (PagerActivity24h) getActivity();
    }

    private String getIdPager(){
        return pagerId;
    }
}
