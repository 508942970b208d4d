/*
 * Callbacks through which AdUtils.loadAd reports a loaded ad, a failed one, or a click.
 */
package it.zenvetra.smartisadssdk;

public interface AdsListener {
    void onAdLoaded();
    void onAdFailed();
    void onAdClicked();
}
