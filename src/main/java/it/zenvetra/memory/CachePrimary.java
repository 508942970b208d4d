package it.zenvetra.memory;

import android.content.Context;

import it.zenvetra.datamodel24h.Structure;
import it.zenvetra.service24h.memory.CacheService;
import it.zenvetra.smartisutilities.StorageUtils;

/**
 * Small values kept in preferences: app start count, premium flag and interstitial counter.
 */
public class CachePrimary {

    private static final String KEY_NUM_APP_STARTED = "kCachePrimaryNumAppStarted";
    private static final String KEY_IS_PREMIUM_USER = "kIsPremiumUser";
    private static final String KEY_INTERSTITIAL_COUNTER = "kInterstitialCounter";

    private static CachePrimary sInstance;

    private CachePrimary() {
    }

    public static synchronized CachePrimary getInstance() {
        if (sInstance == null) {
            sInstance = new CachePrimary();
        }
        return sInstance;
    }

    /**
     * Number of app starts recorded so far, 0 when none.
     */
    public static int getNumAppStarted(Context context) {
        Integer value = StorageUtils.getFromAppPreferences(context, Integer.class, KEY_NUM_APP_STARTED);
        return value == null ? 0 : value;
    }

    public static void setNumAppStarted(Context context, int numAppStarted) {
        StorageUtils.saveInAppPreferences(context, Integer.class, numAppStarted, KEY_NUM_APP_STARTED);
    }

    /**
     * True when the stored purchase flag is set.
     */
    public boolean isIsPremiumUser(Context context) {
        Boolean value = StorageUtils.getFromAppPreferences(context, Boolean.class, KEY_IS_PREMIUM_USER);
        return value != null && value;
    }

    /**
     * Counts the calls and returns true on every N-th one, N being the structure's interstitial
     * frequency. A frequency of 0 or less, or missing data, never shows it.
     */
    public synchronized boolean mustBeShownInterstitial(Context context, CacheService service) {
        if (service == null || service.getData() == null) {
            return false;
        }
        Structure structure = service.getData().getStructure();
        int frequency = structure == null ? 0 : structure.getInterstitialFrequency();
        if (frequency <= 0) {
            return false;
        }
        Integer stored = StorageUtils.getFromAppPreferences(context, Integer.class, KEY_INTERSTITIAL_COUNTER);
        int count = (stored == null ? 0 : stored) + 1;
        boolean show = count >= frequency;
        StorageUtils.saveInAppPreferences(context, Integer.class, show ? 0 : count, KEY_INTERSTITIAL_COUNTER);
        return show;
    }
}
