/*
 * Banner ad container built from a layout. After inflation it adds a WebView and a transparent
 * overlay stacked above it, both zero-sized at first. On the first pre-draw the banner is resized
 * to full width and one tenth of the display height, and both children are set to fill it. load
 * fetches and shows a banner through AdUtils, and hide, hideInvisible and show change visibility.
 */
package it.zenvetra.smartisadssdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout{

    private WebView webView;
    private RelativeLayout transparentOverlay;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are created only here, so load needs an AdView that was inflated from a
        // layout.
        webView = new WebView(getContext());
        transparentOverlay = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params=new LayoutParams(0,0);
        webView.setLayoutParams(params);
        transparentOverlay.setLayoutParams(params);
        addView(webView);
        // The overlay is added after the WebView, so it draws on top and receives touches first.
        addView(transparentOverlay);
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        transparentOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        transparentOverlay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The height is a tenth of the display height in pixels, for example 1920 / 10 =
                // 192. It changes this AdView's own layout params, so the view must already have a
                // parent.
                getLayoutParams().height=AdUtils.getDisplayHeight(getContext())/10;
                getLayoutParams().width=LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);
                transparentOverlay.setLayoutParams(params);
                // Removing the listener makes the resize happen only once.
                transparentOverlay.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the first frame drawn uses the new
                // sizes.
                return false;
            }
        });
    }

    public void hideInvisible() {
        setVisibility(View.INVISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void load(AdsListener adsListener) {
        // The ad request runs on the calling thread before the listener is told the result.
        AdUtils.loadAd(webView,transparentOverlay,adsListener, EvveviaAdsSdk.Type.BANNER);
    }
}
