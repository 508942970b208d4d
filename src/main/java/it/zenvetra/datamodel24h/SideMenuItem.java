/*
 * Serializable side-menu entry whose identity is its id alone, which lets UserOrder store and
 * match it by id.
 */
package it.zenvetra.datamodel24h;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a pager's side menu, holding its tabs.
 */
public class SideMenuItem implements Serializable, UserOrder.Item {

    private static final long serialVersionUID = 3390915288104735370L;

    private int id;
    private String title;
    private ArrayList<AppTab> tabs = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<AppTab> getTabs() {
        return tabs;
    }

    @Override
    public boolean equals(Object o) {
        // Title and tabs are ignored, so two items with the same id are equal. hashCode returns
        // that id to stay consistent.
        return o instanceof SideMenuItem && ((SideMenuItem) o).id == id;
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
