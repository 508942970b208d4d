package it.zenvetra.service24h.memory;

import android.content.Context;

import com.evvevia.industries24h.MainApplication;

import it.zenvetra.datamodel24h.memory.CacheLongTerm;

import java.util.Locale;

/**
 * The app's data service: the cached backend data and the language the requests use.
 */
public class CacheService {

    public CacheLongTerm getData() {
        return CacheLongTerm.get(MainApplication.getApplication());
    }

    public static String getCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }
}
