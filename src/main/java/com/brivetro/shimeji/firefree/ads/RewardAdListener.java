/*
 * Callback for a reward ad's outcomes: closed, failed to load, or reward earned.
 */
package com.brivetro.shimeji.firefree.ads;

public interface RewardAdListener {
    void onAdClosed();
    void onFailToLoad();
    void onRewarded();
}
