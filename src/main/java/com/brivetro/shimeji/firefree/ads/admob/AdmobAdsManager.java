/*
 * Keeps one interstitial and one rewarded ad loading, and shows ads only when the stored vip flag
 * is false. The context stored by init is read by every later call, and each ad starts a new load
 * when it closes. Popup and reward results reach the caller only through listener callbacks. The
 * popup is also rate-limited by previousTime against the stored ad_time interval.
 */
package com.brivetro.shimeji.firefree.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.ads.PopupAdsListener;
import com.brivetro.shimeji.firefree.ads.RewardAdListener;
import com.brivetro.shimeji.firefree.util.LogUtil;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

/**
 * Singleton that wraps Google Mobile Ads for popup, reward and banner ads; init must run before any
 * show method, with an Activity, since the rewarded ad is shown over it.
 */
public class AdmobAdsManager {
	private final String TAG = getClass().getSimpleName();
	private static AdmobAdsManager instance;
	private Context mContext;

	private InterstitialAd mInterstitialAd;
	private RewardedAd mRewardedAd;
	private PopupAdsListener mPopupListener;
	/**
	 * Epoch milliseconds of the last popup actually shown. Starting at zero makes the first check
	 * measure the whole time since the epoch, so that check passes.
	 */
	private long previousTime = 0;

	/**
	 * Creates the single instance lazily on the first call; later calls return that same object.
	 */
	public static AdmobAdsManager getInstance() {
		if (instance == null) {
			instance = new AdmobAdsManager();
		}
		return instance;
	}

	private AdmobAdsManager() {
	}

	public void init(Context context) {
		mContext = context;
		MobileAds.initialize(context);
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(context.getString(R.string.admob_popup_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				LogUtil.i(TAG, "onAdClosed");
				// Showing uses up the loaded ad (isLoaded turns false), so the next load starts on
				// close, before the listener is told.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				if (mPopupListener != null) {
					mPopupListener.OnClose();
				}
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		loadRewardedAd();
	}

	private void loadRewardedAd() {
		// Each call builds a fresh RewardedAd that replaces the previous one. The load callback is
		// empty, so readiness is seen only through isLoaded.
		mRewardedAd = new RewardedAd(mContext, mContext.getString(R.string.admob_reward_id));
		mRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
	}

	public void showBannerAd(ViewGroup view) {
		boolean isPurchase = SharedPreferenceUtil.getInstance(mContext).getBoolean("vip");
		LogUtil.d(TAG, "showBannerAd isPurchase: " + isPurchase);
		if (!isPurchase) {
			view.setVisibility(View.VISIBLE);
			// Each call appends a new AdView and leaves any existing children of the container in
			// place.
			AdView adView = new AdView(view.getContext());
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(mContext.getString(R.string.admob_banner_id));
			view.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Every path that does not show an ad calls OnClose right away; a shown ad calls it when it is
	 * closed.
	 */
	public void showPopup(PopupAdsListener listener) {
		mPopupListener = listener;
		boolean canShow = false;
		long current = System.currentTimeMillis();
		if (!SharedPreferenceUtil.getInstance(mContext).getBoolean("vip")) {
			// As in UnityAdsManager, the ad_time interval (seconds) runs from the last shown popup.
			canShow = current - previousTime >= SharedPreferenceUtil.getInstance(mContext).getLong("ad_time", -1) * 1000;
		}
		// Example: ad_time 30 gives 30000 ms, so a call 20000 ms after the last shown popup skips
		// the ad and calls OnClose, leaving previousTime unchanged. An ad_time of -1 gives a
		// threshold of -1000, which any elapsed time passes.
		if (canShow && mInterstitialAd.isLoaded()) {
			previousTime = current;
			mInterstitialAd.show();
		} else if (mPopupListener != null) {
			mPopupListener.OnClose();
		}
	}

	/**
	 * Purchased users get onFailToLoad rather than a reward, as with UnityAdsManager.
	 */
	public void showReward(final RewardAdListener listener) {
		boolean isPurchase = SharedPreferenceUtil.getInstance(mContext).getBoolean("vip");
		if (!isPurchase && mRewardedAd.isLoaded()) {
			mRewardedAd.show((Activity) mContext, new RewardedAdCallback() {
				// Set when the reward is earned, so the close that follows does not also report
				// onAdClosed. Each show gets its own flag.
				private boolean mRewarded = false;

				@Override
				public void onUserEarnedReward(RewardItem reward) {
					mRewarded = true;
					listener.onRewarded();
				}

				@Override
				public void onRewardedAdClosed() {
					// Reloads on every close, rewarded or not, so a later showReward can find a
					// loaded ad.
					loadRewardedAd();
					if (!mRewarded) {
						listener.onAdClosed();
					}
				}
			});
		} else {
			listener.onFailToLoad();
		}
	}
}
