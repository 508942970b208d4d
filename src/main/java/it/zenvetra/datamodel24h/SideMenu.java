package it.zenvetra.datamodel24h;

import android.content.Context;

import java.util.List;

/**
 * The side-menu items of a pager.
 */
public class SideMenu {

    private final Context context;
    private final String pagerId;
    private final Pager pager;

    public SideMenu(Context context, String pagerId, Pager pager) {
        this.context = context;
        this.pagerId = pagerId;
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
        return UserOrder.read(context, "kSideMenuOrder_" + pagerId, getAllOrdinable());
    }

    /**
     * Keeps the user's order and removals of the side-menu items.
     */
    public void saveOrdinableVisibleTabsList(List<SideMenuItem> items) {
        UserOrder.save(context, "kSideMenuOrder_" + pagerId, items);
    }
}
