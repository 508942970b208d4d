package it.zenvetra.datamodel24h.memory;

import android.content.Context;

import it.zenvetra.datamodel24h.AdvOverlays;
import it.zenvetra.datamodel24h.AppTabs;
import it.zenvetra.datamodel24h.Dashboard;
import it.zenvetra.datamodel24h.SideMenu;
import it.zenvetra.datamodel24h.Structure;
import it.zenvetra.smartisutilities.StorageUtils;

import java.io.IOException;
import java.io.Serializable;

/**
 * The backend data of the app (structure, dashboard, adv overlays), kept in memory and in the
 * app's files so that it outlasts a restart until the next reset.
 */
public class CacheLongTerm {
    private static final String FILE_STRUCTURE = "cache_structure";
    private static final String FILE_DASHBOARD = "cache_dashboard";
    private static final String FILE_ADV = "cache_adv_overlays";

    private static CacheLongTerm sSelf;
    private Context context;

    private Structure structure;
    private Dashboard dashboard;
    private AdvOverlays advOverlays;

    /**
     * The cache of the running application; a new application reads it anew from its files.
     */
    public static synchronized CacheLongTerm get(Context context) {
        if (sSelf == null || sSelf.context != context.getApplicationContext()) {
            sSelf = new CacheLongTerm();
            sSelf.context = context.getApplicationContext();
            sSelf.structure = sSelf.read(FILE_STRUCTURE);
            sSelf.dashboard = sSelf.read(FILE_DASHBOARD);
            sSelf.advOverlays = sSelf.read(FILE_ADV);
        }
        return sSelf;
    }

    public Structure getStructure() {
        return structure;
    }

    public void setStructure(Structure structure) {
        this.structure = structure;
        write(structure, FILE_STRUCTURE);
    }

    public Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
        write(dashboard, FILE_DASHBOARD);
    }

    public AdvOverlays getAdvOverlays() {
        return advOverlays;
    }

    public void setAdvOverlays(AdvOverlays advOverlays) {
        this.advOverlays = advOverlays;
        write(advOverlays, FILE_ADV);
    }

    /**
     * The tabs of the pager with that id; null for an unknown pager.
     */
    public AppTabs getAppTabs(String pagerId) {
        return structure.getPagers().containsKey(pagerId) ? new AppTabs(context, pagerId, structure.getPagers().get(pagerId)) : null;
    }

    public SideMenu getSideMenu(String pagerId) {
        return structure.getPagers().containsKey(pagerId) ? new SideMenu(context, pagerId, structure.getPagers().get(pagerId)) : null;
    }

    public boolean isAppDataBuilt() {
        return structure != null && dashboard != null && advOverlays != null;
    }

    /**
     * Drops the data, so that the next start fetches it again.
     */
    public void resetAppBuild() {
        setStructure(null);
        setDashboard(null);
        setAdvOverlays(null);
    }

    private <T> T read(String fileName) {
        try {
            return StorageUtils.readObject(context, null, fileName);
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void write(Serializable data, String fileName) {
        try {
            StorageUtils.writeObject(context, null, data, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
