/*
 * Tells whether the device currently has a connected active network, using ConnectivityManager.
 */
package com.brivetro.shimeji.firefree.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionUtil {
    /**
     * Whether the active network is connected.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, and that case reports false.
        return info != null && info.isConnected();
    }
}
