/*
 * Serializable snapshot of the app settings with getters only, so every value comes from
 * deserialization. Absent objects stay null, absent numbers 0 and flags false. It bundles the
 * start action, share banner, ad and graphics settings with the pagers, each Pager under a string
 * key.
 */
package it.zenvetra.datamodel24h;

import it.zenvetra.smartisgrafix.GrafixProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The app's structure from the backend (appInit): settings, ads, graphics and pagers.
 */
public class Structure implements Serializable {

    private static final long serialVersionUID = 1613489015338257606L;

    /**
     * Constant names are lowercase and matching by name is case-sensitive, so serialized values
     * must read exactly admob or leadbolt.
     */
    public enum AdsSdk {
        admob, leadbolt
    }

    private String tag;
    private String urlDashboard;
    private String urlAdv;
    /**
     * Null when the data has no start action.
     */
    private DoAction onStart;
    private boolean phoneOnly;
    private int shareBanner24h;
    private String shareBannerUrl;
    private String shareBannerFacebookUrl;
    private boolean evveviaAdsSdkActive;
    private String evveviaAdsSdkUrl;
    /**
     * An int rather than a flag; the getter returns the raw number unchanged.
     */
    private int adMobEnabled;
    private String adMobBannerID;
    private String adMobInterstitialID;
    private AdsSdk adsBanner;
    private AdsSdk adsInterstitial;
    /**
     * Zero when the data leaves it out, since the getter adds no default.
     */
    private int interstitialFrequency;
    private boolean hideBannerOnClick;
    private boolean hideBottomBanner;
    private GrafixProperties grafixProperties;
    /**
     * Starts empty for an instance built with new. getPagers returns this live map, so a caller's
     * changes alter the structure.
     */
    private HashMap<String, Pager> pagers = new HashMap<>();

    public String getTag() {
        return tag;
    }

    public String getUrlDashboard() {
        return urlDashboard;
    }

    public String getUrlAdv() {
        return urlAdv;
    }

    public DoAction getOnStart() {
        return onStart;
    }

    public boolean isPhoneOnly() {
        return phoneOnly;
    }

    public int getShareBanner24h() {
        return shareBanner24h;
    }

    public String getShareBannerUrl() {
        return shareBannerUrl;
    }

    public String getShareBannerFacebookUrl() {
        return shareBannerFacebookUrl;
    }

    public boolean isEvveviaAdsSdkActive() {
        return evveviaAdsSdkActive;
    }

    public String getEvveviaAdsSdkUrl() {
        return evveviaAdsSdkUrl;
    }

    public int getAdMobEnabled() {
        return adMobEnabled;
    }

    public String getAdMobBannerID() {
        return adMobBannerID;
    }

    public String getAdMobInterstitialID() {
        return adMobInterstitialID;
    }

    public AdsSdk getAdsBanner() {
        return adsBanner;
    }

    public AdsSdk getAdsInterstitial() {
        return adsInterstitial;
    }

    public int getInterstitialFrequency() {
        return interstitialFrequency;
    }

    public boolean getHideBannerOnClick() {
        return hideBannerOnClick;
    }

    public boolean hideBottomBanner() {
        return hideBottomBanner;
    }

    public GrafixProperties getGrafixProperties() {
        return grafixProperties;
    }

    public HashMap<String, Pager> getPagers() {
        return pagers;
    }
}
