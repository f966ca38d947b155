// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see AdView. Only the type is used.
package com.google.android.gms.ads;

public class InterstitialAd {
}
