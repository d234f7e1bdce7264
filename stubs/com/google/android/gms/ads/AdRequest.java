// Stand-in for the AdMob ad request (an ad service, not rebuilt here): the screens build one and
// hand it to AdView.loadAd, which reaches no ad service.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			// The id is ignored, unlike AdMob, which marks that device for test ads.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
