/*
 * Wraps the Unity Ads SDK as a process-wide singleton that shows popup ads, rewarded ads and
 * banners unless the "vip" preference is set. init must run first: it stores the activity that
 * every other method reads resource ids and preferences from, starts the SDK and registers the SDK
 * listener. showPopup and showReward keep the caller's listener in a field and either start the ad
 * or answer at once. When an ad ends, the SDK listener routes the finish by placement id back to
 * whichever stored listener matches. Popup listeners are cleared after they are told to close, but
 * reward listeners are kept.
 */
package com.brivetro.shimeji.firefree.ads.unity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.ads.PopupAdsListener;
import com.brivetro.shimeji.firefree.ads.RewardAdListener;
import com.brivetro.shimeji.firefree.util.LogUtil;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

public class UnityAdsManager {
	private final String TAG = getClass().getSimpleName();
	private Activity mActivity;
	/**
	 * Passed to UnityAds.initialize as its test-mode flag.
	 */
	private boolean mTestMode = false;
	private static UnityAdsManager instance;
	private boolean mIsShowBanner;

	private PopupAdsListener mPopupListener;
	private RewardAdListener mRewardAdListener;

	private boolean mShow = false;
	/**
	 * Wall-clock milliseconds of the last popup that was actually shown. It is 0 before the first
	 * popup, so the first check counts the whole epoch time as elapsed.
	 */
	private long previousTime = 0;


	public static UnityAdsManager getInstance() {
		if (instance == null) {
			instance = new UnityAdsManager();
		}
		return instance;
	}

	private UnityAdsManager() {
		this.mIsShowBanner = true;
	}

	public void init(Activity activity) {
		mActivity = activity;
		String gameID = mActivity.getString(R.string.unity_game_id);
		UnityAds.initialize(mActivity, gameID, mTestMode);
		UnityAds.addListener(new IUnityAdsListener() {
			@Override
			public void onUnityAdsReady(String s) {
				LogUtil.i(TAG, "onUnityAdsReady " + s);
			}

			@Override
			public void onUnityAdsStart(String s) {
				LogUtil.i(TAG, "onUnityAdsStart " + s);
			}

			@Override
			public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
				LogUtil.i(TAG, "onUnityAdsFinish " + s);
				// A finish for the popup placement only closes the popup listener. A finish for
				// any other placement is treated as the rewarded ad, and its finish state picks
				// rewarded, closed or failed.
				if (mActivity.getString(R.string.unity_popup_id).equals(s)) {
					if (mPopupListener != null) {
						mPopupListener.OnClose();
						mPopupListener = null;
					}
				} else {
					if (finishState == UnityAds.FinishState.COMPLETED) {
						LogUtil.i(TAG, "finishState completed");
						if (mRewardAdListener != null) {
							mRewardAdListener.onRewarded();
						}
					} else if (finishState == UnityAds.FinishState.SKIPPED) {
						LogUtil.i(TAG, "finishState skipped");
						if (mRewardAdListener != null) {
							mRewardAdListener.onAdClosed();
						}
					} else if (finishState == UnityAds.FinishState.ERROR) {
						LogUtil.i(TAG, "finishState error");
						if (mRewardAdListener != null) {
							mRewardAdListener.onFailToLoad();
						}
					}
				}
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
				// Errors are reported to the popup listener only, so a waiting popup caller is not
				// left open; a reward listener gets no call here.
				LogUtil.i(TAG, "onUnityAdsError " + s);
				if (mPopupListener != null) {
					mPopupListener.OnClose();
					mPopupListener = null;
				}
			}
		});
	}

	/**
	 * Every path either starts the ad, whose close arrives later through onUnityAdsFinish, or
	 * calls OnClose at once and clears the listener. Example: with ad_time 30 the limit is 30000
	 * ms, so a request 20000 ms after the last shown popup closes immediately without showing.
	 */
	public void showPopup(PopupAdsListener listener) {
		String id = mActivity.getString(R.string.unity_popup_id);
		mPopupListener = listener;
		boolean isPurchased = SharedPreferenceUtil.getInstance(mActivity).getBoolean("vip");
		if (!isPurchased) {
			// The timestamp is updated only when an ad is shown, so the interval runs from the
			// last popup.
			long current = getCurrentTime();
			long result = current - previousTime;
			if (result >= getLimitTime() && canShowPopup()) {
				if (UnityAds.isReady(id)) {
					previousTime = current;
					UnityAds.show(mActivity, id);
				} else {
					if (mPopupListener != null) {
						mPopupListener.OnClose();
						mPopupListener = null;
					}
				}
			} else {
				if (mPopupListener != null) {
					mPopupListener.OnClose();
					mPopupListener = null;
				}
			}
		} else {
			if (mPopupListener != null) {
				mPopupListener.OnClose();
				mPopupListener = null;
			}
		}
	}

	/**
	 * Returns true for every call, so only the interval and SDK readiness decide whether a popup
	 * shows.
	 */
	private boolean canShowPopup() {
		return true;
	}

	/**
	 * Each call creates a fresh BannerView and adds it to the container, so two calls on one
	 * container add two banners. For vip users the container is hidden instead.
	 */
	public void showBanner(ViewGroup view) {
		boolean isPurchase = SharedPreferenceUtil.getInstance(mActivity).getBoolean("vip");
		LogUtil.d(TAG, "showBannerAd isPurchase: " + isPurchase);
		if (!isPurchase) {
			if (mIsShowBanner) {
				view.setVisibility(View.VISIBLE);
				BannerView bannerView = new BannerView(mActivity, mActivity.getString(R.string.unity_banner_id),
						UnityBannerSize.getDynamicSize(mActivity));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				view.addView(bannerView, params);
				bannerView.load();
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private long getCurrentTime() {
		return System.currentTimeMillis();
	}

	// minimum interval between popups, stored in seconds
	private long getLimitTime() {
		// With no stored ad_time, the default -1 gives -1000 ms, which any elapsed time exceeds,
		// so popups are not throttled.
		return SharedPreferenceUtil.getInstance(mActivity).getLong("ad_time", -1) * 1000;
	}

	/**
	 * Unlike the popup path, this has no interval check, and the listener is kept after use. Both
	 * vip users and an unready placement get onFailToLoad.
	 */
	public void showReward(RewardAdListener listener) {
		String id = mActivity.getString(R.string.unity_reward_id);
		mRewardAdListener = listener;
		boolean isPurchase = SharedPreferenceUtil.getInstance(mActivity).getBoolean("vip");
		if (!isPurchase) {
			if (UnityAds.isReady(id)) {
				UnityAds.show(mActivity, id);
			} else {
				if (mRewardAdListener != null) {
					mRewardAdListener.onFailToLoad();
				}
			}
		} else {
			if (mRewardAdListener != null) {
				mRewardAdListener.onFailToLoad();
			}
		}
	}
}
