package com.evvevia.industries24h.service;

import android.support.v4.app.ListFragment;

import com.evvevia.industries24h.MainApplication;

import it.zenvetra.service24h.memory.CacheService;

/**
 * List fragment with access to the app's data service.
 */
public class ServiceListFragment extends ListFragment {

    public CacheService getService() {
        return MainApplication.getService();
    }
}
