// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see AdView.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * The device is ignored, whereas the real builder records it as a test device.
		 */
		public Builder addTestDevice(String device) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
