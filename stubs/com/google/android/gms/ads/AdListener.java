// Stand-in for the Google Mobile Ads SDK (not served here): the events of an interstitial ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
