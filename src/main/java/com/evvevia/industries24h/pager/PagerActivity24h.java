package com.evvevia.industries24h.pager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevia.industries24h.BaseActivity;
import com.evvevia.industries24h.R;

import it.zenvetra.datamodel24h.AppTab;
import it.zenvetra.datamodel24h.SideMenuItem;
import it.zenvetra.datamodel24h.form.FormResultListener;
import it.zenvetra.smartisgrafix.GrafixProperties;

import java.util.List;

/**
 * A pager of the structure: its side-menu items, the tabs of the chosen item and the chosen tab.
 */
public class PagerActivity24h extends BaseActivity implements FormResultListener {
    public static final String EXTRA_PAGER_ID = "EXTRA_PAGER_ID";

    private String pagerId;
    private List<AppTab> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        pagerId = getIntent().getStringExtra(EXTRA_PAGER_ID);
        setTitle(getDataCache().getStructure().getPagers().get(pagerId).getTitle());
        showSideMenu();
    }

    private void showSideMenu() {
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
}
