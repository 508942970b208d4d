/*
 * Process-wide singleton that remembers whether an ad was clicked and clears that flag after a
 * delay once the app is paused. onPause sets a pause flag and starts a countdown that resets
 * adsClicked when it ends, while onResume clears the flag and cancels the countdown.
 * startTempLeadBoltAdsClicked checks, 1000 ms later, whether the app is still paused and then
 * reports a click.
 */
package com.evvevia.industries24h.ads;

import android.os.CountDownTimer;

public class AdsCache {
	private static final String TAG = "24h.AdsCache";

	private CountDownTimer hideBannerBkgTimer;
	private static AdsCache sSelf;
	private static final int cacheTimeTasks = 3000;
	private static final int waitActivityOnPause = 1000;
	private boolean adsClicked;
    private boolean tempActivityOnPause;

	public static AdsCache get() {
		if (sSelf == null) {
			sSelf = new AdsCache();
		}
		return sSelf;
	}

	public boolean isAdsClicked() {
		return adsClicked;
	}

	public void setAdsClicked(boolean adsClicked) {
		this.adsClicked = adsClicked;
	}

	public int getCacheTimeTasks() {
		return cacheTimeTasks;
	}

	public void onPause(long waitTimeOnClicked) {
		tempActivityOnPause = true;
		get().startCountDownBkg(waitTimeOnClicked);
	}

	public void onResume() {
		tempActivityOnPause = false;
		if (hideBannerBkgTimer != null) {
			hideBannerBkgTimer.cancel();
		}
	}

	public static void startTempLeadBoltAdsClicked(final Callback callback) {
		CountDownTimer timer = new CountDownTimer(waitActivityOnPause, waitActivityOnPause) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (AdsCache.get().tempActivityOnPause) {
					callback.onClicked();
				}
			}
		};
		timer.start();
	}

	public void startCountDownBkg(long waitTimeOnClicked) {
		// The timer is built once with the first wait time passed; later calls restart it with
		// that original duration and ignore their own argument.
		if (hideBannerBkgTimer == null) {
			hideBannerBkgTimer = new CountDownTimer(waitTimeOnClicked, waitTimeOnClicked) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					AdsCache.get().setAdsClicked(false);
				}
			};
		}

		hideBannerBkgTimer.start();
	}

	public interface Callback {

		public void onClicked();
	}
}
