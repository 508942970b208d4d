package it.zenvetra.datamodel24h;

import java.util.List;

/**
 * The side-menu items of a pager.
 */
public class SideMenu {

    private final Pager pager;

    public SideMenu(Pager pager) {
        this.pager = pager;
    }

    /**
     * The default side-menu items.
     */
    public List<SideMenuItem> getAllOrdinable() {
        return pager.getSideMenu();
    }

    /**
     * The side-menu items shown, in the order the user sees them.
     */
    public List<SideMenuItem> getOrdinableVisibleTabsList() {
        return getAllOrdinable();
    }
}
