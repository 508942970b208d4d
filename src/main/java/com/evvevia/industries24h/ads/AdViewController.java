/*
 * Drives the banner and interstitial ads for one screen. setupAds checks Google Play services,
 * then setupAdView tries the own SDK view held by the AdContainer and falls back to an AdMob
 * AdView added to the footer. Listener callbacks move adViewStatus between LOADING, LOADED and
 * STOPPED, and handleTabChange reads that status to show, hide or reload the banner for each tab
 * type. Clicks are recorded in the shared AdsCache singleton so later tab changes and interstitial
 * requests can suppress ads. The host supplies the Activity and the interstitial display through
 * ParentInterface, and forwards pause, resume and destroy.
 */
package com.evvevia.industries24h.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.analytics.AnalyticsTracker;

import it.zenvetra.datamodel24h.AppTab;
import it.zenvetra.datamodel24h.AppTab.TabType;
import it.zenvetra.datamodel24h.Structure;
import it.zenvetra.memory.CachePrimary;
import it.zenvetra.smartisadssdk.AdViewInterstitial;
import it.zenvetra.smartisadssdk.AdsListener;

import java.util.ArrayList;

public class AdViewController {
	private static final String TAG = "24h.AdViewController";

	/**
	 * While true, showProgress always shows the loading dialog; if false, pDialog stays null and
	 * hideProgress does nothing.
	 */
	private static final boolean IS_PROGRESS_DIALOG_ENABLED = true;

	private ParentInterface parentInterface;

	private AdContainer view;
	private boolean startVisibleStatus;
	private ProgressDialog pDialog;
	private AdView adView;
	/**
	 * Static, so the visibility saved by onSavedInstance is shared by every controller instance
	 * and outlives a recreated activity in the same process.
	 */
	private static boolean isVisible = false;
	/**
	 * Set to LOADING when an AdMob request is sent, to LOADED by either SDK's load callback, and
	 * back to STOPPED when ads are off, there is no activity, or 120 seconds after an AdMob
	 * failure.
	 */
	private AdViewStatus adViewStatus = AdViewStatus.STOPPED;
	private Structure structure;
	ArrayList ads;

	/**
	 * Loading starts inside the constructor, so parent.getActivity() must already return a live
	 * activity here.
	 */
	public AdViewController(ParentInterface parent, AdContainer adsContainer, boolean startVisible) {
		structure = MainApplication.getService().getData().getStructure();
		parentInterface = parent;
		view = adsContainer;
		startVisibleStatus = startVisible;
		setupAds();
	}

	/**
	 * The dialog is created on first use and reused afterwards; it is cancelable, so the user can
	 * close it before an ad callback reaches hideProgress.
	 */
	private void showProgress() {
		if (IS_PROGRESS_DIALOG_ENABLED) {
			if (pDialog == null) {
				pDialog = new ProgressDialog(parentInterface.getActivity());
				pDialog.setMessage(parentInterface.getActivity().getString(R.string.loading));
				pDialog.setCancelable(true);
			}
			pDialog.show();
		}
	}

	private void hideProgress() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	public enum AdViewStatus {
		LOADED, STOPPED, LOADING;
	}

	public AdViewStatus getAdStatus() {
		return adViewStatus;
	}

	/**
	 * The banner is only requested when Google Play services report SUCCESS; an existing AdMob
	 * view is resumed first, and the null argument lets the configured banner SDK be chosen.
	 */
	public void setupAds() {
		if (view == null) {
			return;
		}
		boolean isGooglePlayServiceEnabled = false;

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(parentInterface.getActivity()) == ConnectionResult.SUCCESS) {
			isGooglePlayServiceEnabled = true;
		}

		/*
		 * Resume the AdView.
		 */
		if (adView != null && isGooglePlayServiceEnabled) {
			adView.resume();
		}

		if (isGooglePlayServiceEnabled) {
			setupAdView(null);
		}
	}

	/**
	 * isShown also accounts for the visibility of parent views; because isVisible starts false,
	 * restoreInstance without an earlier save hides the banners.
	 */
	public void onSavedInstance() {
		if (adView != null) {
			isVisible = adView.isShown();
		}
	}

	public void restoreInstance() {
		if (!isVisible) {
			hideAdView();
		}
	}

	/**
	 * Setup ads of more complicated, whether it is a Fragment or an activity.
	 */
	public void setupAdView(final Structure.AdsSdk forcedAdsSdk) {
		// An enabled flag of 0 or a premium user stops ads; the hide and status reset only run
		// when an AdMob view already exists.
		if (structure.getAdMobEnabled() == 0 || CachePrimary.getInstance().isIsPremiumUser(parentInterface.getActivity())) {
			if (adView != null) {
				hideAdView();
				adViewStatus = AdViewStatus.STOPPED;
			}
			return;
		}

		if (parentInterface.getActivity() == null) {
			adViewStatus = AdViewStatus.STOPPED;
			return;
		}

		// The own SDK is tried first, where the layout has its view; if it fails, the external
		// service is used with the same forced choice.
		if (MainApplication.getService().getData().getStructure().isEvveviaAdsSdkActive() && view.getAdsEvveviaSdkView() != null) {
			// A failure in the own SDK leaves adViewStatus untouched and hands over to the
			// external service with the same forced choice, whose request then sets LOADING.
			view.getAdsEvveviaSdkView().load(new AdsListener() {
				@Override
				public void onAdLoaded() {
					AdViewController.this.onAdLoaded();
				}

				@Override
				public void onAdFailed() {
					setupAdsExternalService(forcedAdsSdk);
				}

				@Override
				public void onAdClicked() {
					AdViewController.this.onAdClicked();
				}

			});
		}
		else {
			setupAdsExternalService(forcedAdsSdk);
		}
	}

	private void onAdLoaded() {
		adViewStatus = AdViewStatus.LOADED;
	}

	private void onAdClicked() {
		AdsCache.get().setAdsClicked(true);
		AnalyticsTracker.getSharedInstance().trackAction(AnalyticsTracker.ADV_BANNER_CLICK, "", AnalyticsTracker.CATEGORY_AD);
		if (structure.getHideBannerOnClick()) {
			hideAdView();
		}
	}

	/**
	 * After an AdMob failure the banner is hidden at once, but the status keeps its value
	 * (normally LOADING) for 120 * 1000 ms, a single tick equal to the whole span, and only then
	 * turns STOPPED, so a later switch to FIXTURES, STANDING, PLAYERS or LIST reloads via
	 * setupAds.
	 */
	private void onAdFailed() {
		CountDownTimer timer = new CountDownTimer(120 * 1000, 120 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				adViewStatus = AdViewStatus.STOPPED;
			}
		};
		timer.start();
		hideAdView();
	}

	private void setupAdsExternalService(Structure.AdsSdk forcedAdSdk) {
		// A null forced choice falls back to the configured banner SDK; if both are null,
		// switching on the enum throws NullPointerException.
		Structure.AdsSdk whichAdService = forcedAdSdk == null ? structure.getAdsBanner() : forcedAdSdk;

		switch (whichAdService) {
			case admob: {
				// Without a non-empty banner unit id nothing is requested and the status is left
				// unchanged.
				if (structure.getAdMobBannerID() != null && !structure.getAdMobBannerID().equals("")) {
					// The AdMob view is built once, with the application context, and added to the
					// footer; later calls only send a new request to it.
					if (adView == null) {
						adView = new AdView(parentInterface.getActivity().getApplicationContext());
						adView.setBackgroundColor(MainApplication.getService().getData().getStructure().getGrafixProperties().getTopActionBarColor());
						// Initial visibility follows the constructor flag, but showAdView still
						// hides the banner when settings disable it.
						if (startVisibleStatus) {
							showAdView();
						}
						else {
							hideAdView();
						}

						adView.setAdUnitId(structure.getAdMobBannerID());
						adView.setAdSize(AdSize.SMART_BANNER);
						adView.bringToFront();
						// AdMob load maps to LOADED, failure to the delayed reset, and leaving the
						// app to a recorded click.
						adView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								AdViewController.this.onAdFailed();
							}

							@Override
							public void onAdLeftApplication() {
								super.onAdLeftApplication();
								AdViewController.this.onAdClicked();
							}

							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								AdViewController.this.onAdLoaded();
							}
						});

						view.footerContainer.addView(adView);
					}

					AdRequest.Builder builder = new AdRequest.Builder();

					adView.loadAd(builder.build());
					// Set after loadAd is called, and overwritten later by the load or failure
					// callback.
					adViewStatus = AdViewStatus.LOADING;
				}
				break;
			}
			// The leadbolt value, like any value not handled above, loads no banner.
			case leadbolt:
			default:
				break;
		}
	}

	/**
	 * With ads enabled and the bottom banner allowed, the banners become INVISIBLE and keep their
	 * space; otherwise they are GONE. The bottom bar takes the AdMob banner's place. For a premium
	 * user the last block always collapses both banners, whatever the first choice was.
	 */
	public void hideAdView() {
		if (adView != null) {
			if (!structure.hideBottomBanner() && structure.getAdMobEnabled() != 0) {
				adView.setVisibility(View.INVISIBLE);
			}
			else {
				adView.setVisibility(View.GONE);
			}

			if (view.bottomBar != null) {
				view.bottomBar.setVisibility(View.VISIBLE);
			}
		}

		if (view != null && view.getAdsEvveviaSdkView() != null) {
			if (!structure.hideBottomBanner() && structure.getAdMobEnabled() != 0) {
				view.getAdsEvveviaSdkView().hideInvisible();
			}
			else {
				view.getAdsEvveviaSdkView().hide();
			}
		}

		if (CachePrimary.getInstance().isIsPremiumUser(parentInterface.getActivity())) {
			if (view != null && view.getAdsEvveviaSdkView() != null) {
				view.getAdsEvveviaSdkView().hide();
			}

			if (view != null && view.bottomBar != null) {
				view.bottomBar.setVisibility(View.VISIBLE);
			}

			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
	}

	public void showAdView() {
		// Shows only when the enabled flag is exactly 1, so a flag of 2 passes the zero check in
		// setupAdView and loads, but stays hidden here.
		if (structure.hideBottomBanner() || structure.getAdMobEnabled() != 1) {
			hideAdView();
			return;
		}

		if (adView != null) {
			// The bottom bar and the AdMob banner take turns, so the bar is hidden while the
			// banner shows.
			adView.setVisibility(View.VISIBLE);
			if (view.bottomBar != null) {
				view.bottomBar.setVisibility(View.GONE);
			}
		}

		if (view != null && view.getAdsEvveviaSdkView() != null) {
			view.getAdsEvveviaSdkView().show();
		}
	}

	/**
	 * Decide where to show add banner based on tab information.
	 */
	public void handleTabChange(AppTab appTab) {
		TabType type = appTab.getType();

		// Premium users, a recorded click while hide-on-click is set, and tabs with an active web
		// view always hide the banner before the status is looked at.
		if (CachePrimary.getInstance().isIsPremiumUser(parentInterface.getActivity())) {
			hideAdView();
			return;
		}

		if (structure.getHideBannerOnClick() && AdsCache.get().isAdsClicked()) {
			hideAdView();
			return;
		}

		if (appTab.hasWebViewActive()) {
			hideAdView();
			return;
		}

		// For LOADED, GALLERY, LIST, FIXTURES, STANDING and PLAYERS show the banner; for LOADING
		// the same minus GALLERY; for STOPPED those same four reload through setupAds. WEBVIEW,
		// VIDEO and FORM always hide; other tab types leave the banner untouched. Example: a
		// GALLERY tab shows the banner when LOADED but hides it while LOADING or STOPPED.
		switch (adViewStatus) {
			case LOADED: {
				switch (type) {
					case WEBVIEW:
						hideAdView();
						break;
					case GALLERY:
					case LIST:
					case VIDEO:
					case FORM:
					case STANDING:
					case PLAYERS:
					case FIXTURES:
						if (type == TabType.FIXTURES || type == TabType.GALLERY || type == TabType.STANDING || type == TabType.PLAYERS ||
							type == TabType.LIST) {
							showAdView();
						}
						else if (type == TabType.VIDEO) {
							hideAdView();
						}
						else {
							hideAdView();
						}
						break;
					default:
						break;
				}
			}
			break;
			case LOADING: {
				switch (type) {
					case WEBVIEW:
						hideAdView();
						break;
					case GALLERY:
					case LIST:
					case VIDEO:
					case FORM:
					case STANDING:
					case PLAYERS:
					case FIXTURES:
						if (type == TabType.FIXTURES || type == TabType.STANDING || type == TabType.PLAYERS || type == TabType.LIST) {
							showAdView();
						}
						else if (type == TabType.VIDEO) {
							hideAdView();
						}
						else {
							hideAdView();
						}
						break;
					default:
						break;
				}
			}
			break;
			case STOPPED: {
				switch (type) {
					case WEBVIEW:
						hideAdView();
						break;
					case GALLERY:
					case LIST:
					case VIDEO:
					case FORM:
					case STANDING:
					case PLAYERS:
					case FIXTURES:
						if (type == TabType.FIXTURES || type == TabType.STANDING || type == TabType.PLAYERS || type == TabType.LIST) {
							setupAds();
						}
						else if (type == TabType.VIDEO) {
							hideAdView();
						}
						else {
							hideAdView();
						}
						break;
					default:
						break;
				}
			}
			break;
		}
	}

	public void handleInterstitial(final Structure.AdsSdk forcedAdSdk) {
		if (CachePrimary.getInstance().isIsPremiumUser(parentInterface.getActivity())) {
			// Do not handle interstitials if is premium user.
			return;
		}

		// Runs when no click is blocking and either the cache says an interstitial is due or a
		// specific SDK is forced; the progress dialog is shown first and dismissed by the
		// callbacks and fallbacks below.
		if (!(structure.getHideBannerOnClick() && AdsCache.get().isAdsClicked()) &&
			(CachePrimary.getInstance().mustBeShownInterstitial(parentInterface.getActivity(), MainApplication.getService()) || forcedAdSdk != null)) {
			showProgress();

			if (MainApplication.getService().getData().getStructure().isEvveviaAdsSdkActive()) {
				AdViewInterstitial adViewInterstitial = new AdViewInterstitial();

				adViewInterstitial.load(new AdsListener() {
					@Override
					public void onAdLoaded() {
						onInterstitialLoaded();
					}

					@Override
					public void onAdFailed() {
						// The own SDK's failure dismisses the dialog, then tries the external
						// service, which may show the dialog's replacement via the host.
						onAdInterstitialFailed();
						forceExternalInterstitialService(forcedAdSdk);
					}

					@Override
					public void onAdClicked() {
						onAdInterstitialClicked();
					}
				});
			}
			else {
				forceExternalInterstitialService(forcedAdSdk);
			}
		}
	}

	private void onAdInterstitialClicked() {
		AdsCache.get().setAdsClicked(true);
		AnalyticsTracker.getSharedInstance().trackAction(AnalyticsTracker.ADV_INTERSTITIAL_CLICKED, "", AnalyticsTracker.CATEGORY_AD);
	}

	private void onInterstitialLoaded() {
		hideProgress();
		AnalyticsTracker.getSharedInstance().trackAction(AnalyticsTracker.ADV_INTERSTITIAL_SHOWED, "", AnalyticsTracker.CATEGORY_AD);
	}

	private void forceExternalInterstitialService(Structure.AdsSdk forcedAdSdk) {
		// A null forced choice uses the configured interstitial SDK. AdMob with a non-empty id
		// dismisses the dialog and asks the host to show the interstitial; the leadbolt value only
		// dismisses the dialog.
		Structure.AdsSdk whichAdService = forcedAdSdk == null ? structure.getAdsInterstitial() : forcedAdSdk;

		switch (whichAdService) {
			case admob: {
				if (structure.getAdMobInterstitialID() != null && !structure.getAdMobInterstitialID().equals("")) {
					showAdMobInterstitial();
				}
				else {
					hideProgress();
				}
				break;
			}
			case leadbolt: {
				hideProgress();
				break;
			}
		}
	}

	private void showAdMobInterstitial() {
		hideProgress();
		parentInterface.showInterstitial();
	}

	private void onAdInterstitialFailed() {
		hideProgress();
	}

	/**
	 * Cleaup any resources generated by this controller.
	 */
	public void destroy() {
		// Lifecycle calls are forwarded only to the AdMob view; the own SDK view receives none
		// from this controller.
		if (adView != null) {
			adView.destroy();
		}
	}

	/**
	 * Start any call of resources generated by this controller.
	 */
	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Stop any call of resources generated by this controller.
	 */
	public void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	/**
	 * getActivity may return null, which setupAdView checks before loading anything.
	 */
	public interface ParentInterface {

		/**
		 * Needed for accessing view and async executions.
		 */
		public Activity getActivity();

		/**
		 * Needed to launch interstitials.
		 */
		public void showInterstitial();

	}
}
