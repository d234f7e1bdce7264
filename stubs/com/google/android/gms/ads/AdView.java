// Stand-in for the AdMob banner view (an ad service, not rebuilt here): a plain, empty View that
// layouts inflate and that takes the screens' ad requests without fetching or showing any ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the request; no ad service is reached, so the banner stays empty. */
	public void loadAd(AdRequest adRequest) {
	}
}
