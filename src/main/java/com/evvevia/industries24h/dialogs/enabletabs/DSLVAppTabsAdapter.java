package com.evvevia.industries24h.dialogs.enabletabs;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.zenvetra.datamodel24h.AppTab;

import java.util.List;

/**
 * Rows of the tabs to reorder: each row's text view shows the tab's title (AppTab.toString).
 */
public class DSLVAppTabsAdapter extends ArrayAdapter<AppTab> {

    public DSLVAppTabsAdapter(Context context, int resource, int textViewResourceId, List<AppTab> tabs) {
        super(context, resource, textViewResourceId, tabs);
    }
}
