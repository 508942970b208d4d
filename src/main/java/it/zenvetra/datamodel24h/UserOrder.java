package it.zenvetra.datamodel24h;

import android.content.Context;

import it.zenvetra.smartisutilities.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's order of a default list (items left out are removed), kept by id in the app
 * preferences under a key, so that it outlasts a restart.
 */
public final class UserOrder {

    /**
     * An item of an ordered list.
     */
    public interface Item {
        int getId();
    }

    private UserOrder() {
    }

    /**
     * The defaults in the stored order; a stored id no longer among them is dropped. The
     * defaults when no order is stored or none of its ids is left.
     */
    static <T extends Item> List<T> read(Context context, String key, List<T> defaults) {
        String stored = StorageUtils.getFromAppPreferences(context, String.class, key);
        List<T> items = new ArrayList<>();
        for (String id : stored == null ? new String[0] : stored.split(",")) {
            for (T item : defaults) {
                if (String.valueOf(item.getId()).equals(id)) {
                    items.add(item);
                }
            }
        }
        return items.isEmpty() ? defaults : items;
    }

    static void save(Context context, String key, List<? extends Item> items) {
        StringBuilder ids = new StringBuilder();
        for (Item item : items) {
            ids.append(ids.length() > 0 ? "," : "").append(item.getId());
        }
        StorageUtils.saveInAppPreferences(context, String.class, ids.toString(), key);
    }
}
