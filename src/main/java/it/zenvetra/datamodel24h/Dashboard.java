/*
 * Serializable list of start-screen entries, each pairing a title with the DoAction run on tap,
 * filled by deserialization.
 */
package it.zenvetra.datamodel24h;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The items of the start screen, each with the action a tap runs.
 */
public class Dashboard implements Serializable {

    private static final long serialVersionUID = 5108732004211866392L;

    /**
     * getItems hands out this live list, so a caller's changes alter the dashboard itself.
     */
    private ArrayList<DashItem> items = new ArrayList<>();

    public ArrayList<DashItem> getItems() {
        return items;
    }

    public static class DashItem implements Serializable {

        private static final long serialVersionUID = -1622389153409528841L;

        private String title;
        private DoAction doAction;

        public String getTitle() {
            return title;
        }

        public DoAction getDoAction() {
            return doAction;
        }

        @Override
        public String toString() {
            // Null when the title is unset.
            return title;
        }
    }
}
