package it.zenvetra.datamodel24h;

import it.zenvetra.datamodel24h.form.Field;

import java.io.Serializable;
import java.util.ArrayList;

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
    private ArrayList<Field> fields;
    private DoAction doAction;
    private boolean facebook;
    private String buttonText;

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
     * The fields of a FORM tab, in the order shown.
     */
    public ArrayList<Field> getFields() {
        return fields;
    }

    /**
     * The SENDFORM action of a FORM tab: its params give the form id and the URL it is sent to.
     */
    public DoAction getDoAction() {
        return doAction;
    }

    /**
     * True when a FORM tab also offers sending it with the Facebook profile.
     */
    public boolean isFacebook() {
        return facebook;
    }

    public String getButtonText() {
        return buttonText;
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
