package com.evvevia.industries24h.dialogs.enabletabs;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.zenvetra.datamodel24h.SideMenuItem;

import java.util.List;

/**
 * Rows of the side-menu items to reorder: each row's text view shows the item's title
 * (SideMenuItem.toString).
 */
public class DSLVSideMenuItemsAdapter extends ArrayAdapter<SideMenuItem> {

    public DSLVSideMenuItemsAdapter(Context context, int resource, int textViewResourceId, List<SideMenuItem> items) {
        super(context, resource, textViewResourceId, items);
    }
}
