package it.zenvetra.datamodel24h;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a pager's side-menu items.
 */
public class AppTabs {

    private final Context context;
    private final String pagerId;
    private final Pager pager;

    public AppTabs(Context context, String pagerId, Pager pager) {
        this.context = context;
        this.pagerId = pagerId;
        this.pager = pager;
    }

    /**
     * The default tabs of the side-menu item with that id, empty for an unknown id.
     */
    public List<AppTab> getAllSideMenuTabs(int sideMenuItem) {
        for (SideMenuItem item : pager.getSideMenu()) {
            if (item.getId() == sideMenuItem) {
                return item.getTabs();
            }
        }
        return new ArrayList<>();
    }

    /**
     * The tabs shown for the side-menu item, in the order the user sees them.
     */
    public List<AppTab> getOrdinableMenuTabsList(int sideMenuItem) {
        return UserOrder.read(context, key(sideMenuItem), getAllSideMenuTabs(sideMenuItem));
    }

    /**
     * Keeps the user's order and removals of the side-menu item's tabs.
     */
    public void saveOrdinableMenuTabsList(int sideMenuItem, List<AppTab> tabs) {
        UserOrder.save(context, key(sideMenuItem), tabs);
    }

    private String key(int sideMenuItem) {
        return "kTabsOrder_" + pagerId + "_" + sideMenuItem;
    }
}
