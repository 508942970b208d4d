package it.zenvetra.datamodel24h;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a pager's side-menu items.
 */
public class AppTabs {

    private final Pager pager;

    public AppTabs(Pager pager) {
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
        return getAllSideMenuTabs(sideMenuItem);
    }
}
