/*
 * Process-wide configuration for the ads code. init stores the application, app tag, device id,
 * language and ads server URL, and getInstance passes them to AdUtils and the ad views.
 */
package it.zenvetra.smartisadssdk;

import android.app.Application;

public class EvveviaAdsSdk {

    private static EvveviaAdsSdk sSelf;
    public enum Type { INTERSTITIAL,BANNER };

    private Application mApplication;
    private String mTag;
    private String mDeviceId;
    private String mLanguage;
    private String mAdsLink;

    private EvveviaAdsSdk(Application mApplication, String mTag,String mDeviceId, String mLanguage, String mAdsLink) {
        this.mApplication = mApplication;
        this.mTag = mTag;
        this.mDeviceId = mDeviceId;
        this.mLanguage = mLanguage;
        this.mAdsLink = mAdsLink;
    }

    public static void init(Application mApplication, String mTag, String mDeviceId, String mLanguage, String mAdsLink) {
        // Later calls are ignored, so the first configuration stays for the life of the process.
        if (sSelf == null) {
            sSelf = new EvveviaAdsSdk(mApplication, mTag, mDeviceId, mLanguage, mAdsLink);
        }
    }

    /**
     * Throws until init has run; every ad load and click report reads its settings through this.
     */
    protected static EvveviaAdsSdk getInstance() {
        if (sSelf == null) {
            throw new RuntimeException("EvveviaAdsSdk must be initialized with init method.");
        }
        return sSelf;
    }

    public Application getContext() { return mApplication; }

    public String getTag() { return mTag; }

    public String getLanguage() { return mLanguage; }

    public String getDeviceId() { return mDeviceId; }

    public String getAdsLink() { return  mAdsLink; }
}
