// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service that needs no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
