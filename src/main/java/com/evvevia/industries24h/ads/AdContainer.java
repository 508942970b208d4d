/*
 * Looks up, once from an activity's already inflated layout, the footer layout that receives the
 * AdMob banner, the bottom bar image shown in its place, and the own ad SDK view; a missing id
 * leaves that field null.
 */
package com.evvevia.industries24h.ads;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvevia.industries24h.R;

import it.zenvetra.smartisadssdk.AdView;

public class AdContainer {

	public RelativeLayout footerContainer;
	public ImageView bottomBar;

	public AdView adsEvveviaSdkView;

	public AdContainer(Activity activity) {

		footerContainer = (RelativeLayout) activity.findViewById(R.id.footerContainer);
		bottomBar = (ImageView) activity.findViewById(R.id.bottombar);
		adsEvveviaSdkView = (AdView) activity.findViewById(R.id.adsEvveviaSdk);
	}

	public AdView getAdsEvveviaSdkView()
	{
		return this.adsEvveviaSdkView;
	}
}
