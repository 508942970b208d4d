/*
 * Full-screen interstitial screen. It inflates its layout, makes the close button finish the
 * activity, and loads an interstitial ad into its WebView and overlay through AdUtils. Results go
 * to the listener passed in statically by AdViewInterstitial, which must be set before the
 * activity is created.
 */
package it.zenvetra.smartisadssdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdViewInterstitialActivity  extends Activity {

    private WebView webView;
    private RelativeLayout transparentOverlay;

    /**
     * Static handoff from AdViewInterstitial.load. Every interstitial created afterwards uses the
     * listener set most recently, until one is closed.
     */
    private static AdsListener mAdsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_interstitial_activity);

        webView = (WebView) findViewById(R.id.ads_interstitial_webview);
        transparentOverlay = (RelativeLayout) findViewById(R.id.ads_interstitial_overlay);

        ImageView closeButton = (ImageView) findViewById(R.id.ads_close_bt);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Throws when the activity starts without a prior setAdsListener call, or after a finished
        // interstitial has cleared the listener.
        if (mAdsListener == null) {
            throw new RuntimeException("AdsListener cannot be null.");
        }
        // The ad fetch runs on the thread calling onCreate, before the screen is shown.
        AdUtils.loadAd(webView, transparentOverlay, mAdsListener, EvveviaAdsSdk.Type.INTERSTITIAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released once the interstitial is closed; a rotation's new instance still needs it.
        if (isFinishing()) {
            mAdsListener = null;
        }
    }

    public static void setAdsListener(AdsListener mAdsListener) { AdViewInterstitialActivity.mAdsListener = mAdsListener; }

}
