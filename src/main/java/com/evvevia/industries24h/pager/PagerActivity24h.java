package com.evvevia.industries24h.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevia.industries24h.BaseActivity;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.ads.AdContainer;
import com.evvevia.industries24h.ads.AdViewController;
import com.evvevia.industries24h.ads.AdsCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evvevia.industries24h.adv.AdvController;
import com.evvevia.industries24h.adv.OverlayDF24h;
import com.evvevia.industries24h.dialogs.enabletabs.ReorderDialogFragment;

import it.zenvetra.datamodel24h.AdvOverlay;
import it.zenvetra.datamodel24h.AppTab;
import it.zenvetra.datamodel24h.SideMenuItem;
import it.zenvetra.datamodel24h.form.FormResultListener;
import it.zenvetra.smartisgrafix.GrafixProperties;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A pager of the structure: its side-menu items, the tabs of the chosen item and the chosen tab,
 * over the ads footer that the AdViewController drives.
 */
public class PagerActivity24h extends BaseActivity implements AdViewController.ParentInterface,
        OverlayDF24h.OnOverlayDialogListener, FormResultListener {
    public static final String EXTRA_PAGER_ID = "EXTRA_PAGER_ID";

    /**
     * How long a clicked banner stays counted as clicked while the app is in the background.
     */
    private static final long WAIT_ADS_CLICKED = 60 * 1000;

    private String pagerId;
    private List<AppTab> tabs;
    private AdViewController adViewController;
    private int sideMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        adViewController = new AdViewController(this, new AdContainer(this), true);

        pagerId = getIntent().getStringExtra(EXTRA_PAGER_ID);
        setTitle(getDataCache().getStructure().getPagers().get(pagerId).getTitle());
        showSideMenu();
        if (savedInstanceState == null) {
            offerOverlaysAfter(Integer.MIN_VALUE);
        }
    }

    /**
     * Offers the adv overlays after that id, in id order, until AdvController shows one: one
     * overlay at a time, the next is offered when it is dismissed.
     */
    private void offerOverlaysAfter(int advId) {
        TreeMap<Integer, AdvOverlay> overlays = new TreeMap<>(getDataCache().getAdvOverlays().getAdvOverlay());
        // A dismissed overlay's removal may still be pending: done first, so only a shown one counts.
        getSupportFragmentManager().executePendingTransactions();
        for (Map.Entry<Integer, AdvOverlay> overlay : overlays.tailMap(advId, false).entrySet()) {
            AdvController.showOverlayFrequencyBased(this, overlay.getKey(), overlay.getValue());
            if (getSupportFragmentManager().executePendingTransactions()) {
                return;
            }
        }
    }

    @Override
    public void onDismiss(int advId) {
        if (!isFinishing()) {
            offerOverlaysAfter(advId);
        }
    }

    public void showSideMenu() {
        LinearLayout sideMenu = (LinearLayout) findViewById(R.id.side_menu);
        sideMenu.removeAllViews();
        List<SideMenuItem> items = getDataCache().getSideMenu(pagerId).getOrdinableVisibleTabsList();
        for (final SideMenuItem item : items) {
            addButton(sideMenu, item.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSideMenuItem(item.getId());
                }
            });
        }
        selectSideMenuItem(items.get(0).getId());
    }

    public void selectSideMenuItem(int sideMenuItem) {
        this.sideMenuItem = sideMenuItem;
        LinearLayout tabsBar = (LinearLayout) findViewById(R.id.tabs_bar);
        tabsBar.removeAllViews();
        tabs = getDataCache().getAppTabs(pagerId).getOrdinableMenuTabsList(sideMenuItem);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            addButton(tabsBar, tabs.get(i).getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(position);
                }
            });
        }
        selectTab(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pager, menu);
        return true;
    }

    /**
     * Opens the reorder dialog of the shown side-menu item's tabs or of the side-menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.reorder_tabs && item.getItemId() != R.id.reorder_side_menu) {
            return super.onOptionsItemSelected(item);
        }
        ReorderDialogFragment.newInstance(item.getItemId() == R.id.reorder_side_menu, pagerId, sideMenuItem)
                .show(getSupportFragmentManager(), "reorder");
        return true;
    }

    /**
     * Shows the tab at that position and marks its title in the tab bar.
     */
    public void selectTab(int position) {
        GrafixProperties grafix = getDataCache().getStructure().getGrafixProperties();
        ViewGroup tabsBar = (ViewGroup) findViewById(R.id.tabs_bar);
        for (int i = 0; i < tabsBar.getChildCount(); i++) {
            TextView title = (TextView) tabsBar.getChildAt(i);
            title.setBackgroundColor(i == position ? grafix.getTopActionBarColor() : grafix.getDialogBodyBackgroundColor());
            title.setTextColor(i == position ? grafix.getTopActionBarTextColor() : grafix.getDialogBodyTextColor());
        }

        AppTab tab = tabs.get(position);
        ViewGroup content = (ViewGroup) findViewById(R.id.tab_content);
        content.removeAllViews();
        content.addView(buildTabView(tab));

        adViewController.handleTabChange(tab);
        adViewController.handleInterstitial(null);
    }

    private View buildTabView(AppTab tab) {
        if (tab.getType() == AppTab.TabType.FORM) {
            return new FormTab(this, tab);
        }
        if (tab.hasWebViewActive()) {
            WebView webView = new WebView(this);
            webView.loadUrl(tab.getUrl());
            return webView;
        }
        TextView text = new TextView(this);
        text.setText(tab.getTitle());
        return text;
    }

    private void addButton(LinearLayout bar, String title, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(title);
        button.setPadding(24, 16, 24, 16);
        button.setOnClickListener(listener);
        bar.addView(button);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Loads an AdMob interstitial and shows it once it is loaded.
     */
    @Override
    public void showInterstitial() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getDataCache().getStructure().getAdMobInterstitialID());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsCache.get().onResume();
        adViewController.resume();
    }

    @Override
    protected void onPause() {
        AdsCache.get().onPause(WAIT_ADS_CLICKED);
        adViewController.pause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        adViewController.onSavedInstance();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        adViewController.restoreInstance();
    }

    @Override
    protected void onDestroy() {
        adViewController.destroy();
        super.onDestroy();
    }
}
