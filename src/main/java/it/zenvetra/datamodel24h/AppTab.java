package it.zenvetra.datamodel24h;

import java.io.Serializable;

/**
 * One tab of a side-menu item of a pager.
 */
public class AppTab implements Serializable, UserOrder.Item {

    private static final long serialVersionUID = -2718824710384715934L;

    public enum TabType {
        WEBVIEW, GALLERY, LIST, VIDEO, FORM, STANDING, PLAYERS, FIXTURES
    }

    private int id;
    private String title;
    private TabType type;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public TabType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True when the tab shows a live web page.
     */
    public boolean hasWebViewActive() {
        return type == TabType.WEBVIEW && url != null && !url.equals("");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppTab && ((AppTab) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}
