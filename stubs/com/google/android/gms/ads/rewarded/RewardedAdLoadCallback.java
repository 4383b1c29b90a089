// Stand-in for the Google Mobile Ads SDK (not served here): the load events of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public class RewardedAdLoadCallback {
}
