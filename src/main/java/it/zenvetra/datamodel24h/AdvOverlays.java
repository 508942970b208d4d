package it.zenvetra.datamodel24h;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The adv overlays of the app, by adv id.
 */
public class AdvOverlays implements Serializable {

    private static final long serialVersionUID = 7780251343377962530L;

    private HashMap<Integer, AdvOverlay> advOverlay = new HashMap<>();

    public HashMap<Integer, AdvOverlay> getAdvOverlay() {
        return advOverlay;
    }
}
