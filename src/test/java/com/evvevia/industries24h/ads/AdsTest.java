/*
 * Checks the pager's ads against BackendStandIn. The banner's content comes from the backend, and
 * its visibility changes with the tab type. A click is reported and hides the banner, premium
 * users get no banner and no ad request, and an interstitial opens after tab changes. When the
 * backend is unreachable, a Google Mobile Ads view is added to the footer. AdViewController is
 * also exercised with a footer that lacks its bottom bar and its own banner view. Each test begins
 * from StandInTest's fresh start and opens the dashboard and then the news pager.
 */
package com.evvevia.industries24h.ads;

import static com.evvevia.industries24h.TestSupport.next;
import static com.evvevia.industries24h.TestSupport.openDashboard;
import static com.evvevia.industries24h.TestSupport.openPager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvevia.industries24h.R;
import com.evvevia.industries24h.StandInTest;
import com.evvevia.industries24h.dashboard.DashboardActivity;
import com.evvevia.industries24h.pager.PagerActivity24h;

import it.zenvetra.smartisadssdk.AdView;
import it.zenvetra.smartisadssdk.AdViewInterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends StandInTest {

    private static AdView banner(PagerActivity24h pager) {
        // Cast to the ads SDK's AdView; a different view type under this id would throw
        // ClassCastException.
        return (AdView) pager.findViewById(R.id.adsEvveviaSdk);
    }

    /**
     * The ad's web page as the WebView holds it; the engine that renders it is the device's, so
     * the test tells the page's client it has finished, as the engine would.
     */
    private static String loadedAd(WebView webView) {
        // Calls onPageFinished with a null URL; the client only receives the notification it waits
        // for before the page counts as loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        return shadowOf(webView).getLastLoadData().data;
    }

    @Test
    public void bannerShowsTheStandInAdOnAListTabAndHidesOnAWebViewTab() throws Exception {
        PagerActivity24h pager = openPager(openDashboard());
        AdView banner = banner(pager);
        assertTrue(loadedAd((WebView) banner.getChildAt(0)).contains("Example banner"));

        // Tab 0 holds a list and tab 1 a web page; the banner is expected to be visible only on
        // the list tab.
        pager.selectTab(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        pager.selectTab(1);
        assertNotEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aTapOnTheBannerReportsTheClickAndHidesIt() throws Exception {
        PagerActivity24h pager = openPager(openDashboard());
        AdView banner = banner(pager);
        loadedAd((WebView) banner.getChildAt(0));
        pager.selectTab(0);

        // The banner's second child takes the tap; the backend is expected to have received
        // exactly one POST to /ads/click.
        banner.getChildAt(1).performClick();
        assertEquals(1, backend.posts("/ads/click").size());
        assertTrue(AdsCache.get().isAdsClicked());
        assertNotEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aPremiumUserGetsNoBanner() throws Exception {
        // commit writes synchronously, so the premium flag is already stored when the pager reads
        // it during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("kIsPremiumUser", true).commit();
        PagerActivity24h pager = openPager(openDashboard());

        assertEquals(View.GONE, banner(pager).getVisibility());
        // Zero POSTs to /ads shows that premium users skip the ad request as well as the banner.
        assertEquals(0, backend.posts("/ads").size());
    }

    @Test
    public void theThirdTabChangeOpensTheInterstitialWhichCloses() throws Exception {
        PagerActivity24h pager = openPager(openDashboard());
        // After the pager opens there are two explicit tab changes; the interstitial is expected
        // to be started once the second one is made.
        pager.selectTab(1);
        pager.selectTab(0);

        AdViewInterstitialActivity interstitial = next(AdViewInterstitialActivity.class);
        assertTrue(loadedAd((WebView) interstitial.findViewById(R.id.ads_interstitial_webview)).contains("Example interstitial"));
        // The close button is expected to finish the interstitial activity.
        interstitial.findViewById(R.id.ads_close_bt).performClick();
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void withNoAdFromTheStandInTheBannerTurnsToAdMob() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // The backend is stopped only after the dashboard has loaded the app's data, so only the
        // pager's ad request fails.
        backend.stop();
        PagerActivity24h pager = openPager(dashboard);

        ViewGroup footer = (ViewGroup) pager.findViewById(R.id.footerContainer);
        // The fallback ad is looked for as the footer's last child.
        View last = footer.getChildAt(footer.getChildCount() - 1);
        assertTrue(last instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void aFooterWithoutTheBottomBarOrTheOwnBannerViewStillShowsAndHidesAdMob() throws Exception {
        PagerActivity24h pager = openPager(openDashboard());
        AdContainer footer = new AdContainer(pager);
        // Nulling these two fields builds a footer without a bottom bar or the SDK banner view
        // before the controller is created, so the controller has to work with the footer
        // container alone.
        footer.bottomBar = null;
        footer.adsEvveviaSdkView = null;
        AdViewController controller = new AdViewController(pager, footer, true);
        View adMob = footer.footerContainer.getChildAt(footer.footerContainer.getChildCount() - 1);
        assertEquals(View.VISIBLE, adMob.getVisibility());

        controller.hideAdView();
        // Hiding for a non-premium user leaves the view INVISIBLE, so it keeps its space.
        assertEquals(View.INVISIBLE, adMob.getVisibility());
        PreferenceManager.getDefaultSharedPreferences(pager).edit().putBoolean("kIsPremiumUser", true).commit();
        controller.hideAdView();
        // Once the premium flag is stored, the same call hides the view with GONE instead.
        assertEquals(View.GONE, adMob.getVisibility());
    }
}
