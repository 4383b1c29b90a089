/*
 * Callback for a popup ad, told through OnClose when it closes.
 */
package com.brivetro.shimeji.firefree.ads;

public interface PopupAdsListener {
    void OnClose();
}
