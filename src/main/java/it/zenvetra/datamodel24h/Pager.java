package it.zenvetra.datamodel24h;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pager screen of the structure: a title and its side-menu items.
 */
public class Pager implements Serializable {

    private static final long serialVersionUID = -5004412773690183511L;

    private String title;
    private ArrayList<SideMenuItem> sideMenu = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public ArrayList<SideMenuItem> getSideMenu() {
        return sideMenu;
    }
}
