/*
 * Routes banner, popup and reward ad requests to either the AdMob or the Unity manager, chosen on
 * every call from the "ad_platform" string in shared preferences. init must run before any show
 * method, because it stores the context used for that preference lookup and initialises both back
 * ends.
 */
package com.brivetro.shimeji.firefree.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.brivetro.shimeji.firefree.ads.admob.AdmobAdsManager;
import com.brivetro.shimeji.firefree.ads.unity.UnityAdsManager;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

public class AdsManager {
    private final String TAG = getClass().getSimpleName();
    private static AdsManager instance;

    private Context mContext;


    private AdsManager(){}


    /**
     * Lazily creates the single shared instance on the first call and returns it after that.
     */
    public static AdsManager getInstance(){
        if(instance == null){
            instance = new AdsManager();
        }
        return instance;
    }


    public void init(Context context){
        mContext = context;
        AdmobAdsManager.getInstance().init(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        UnityAdsManager.getInstance().init((Activity)context);
    }


    public void showBanner(ViewGroup parent){
        String platform = SharedPreferenceUtil.getInstance(mContext).getString("ad_platform", "");

        // Only the exact value "admob" picks AdMob; an unset key reads as "" and, like any other
        // value, goes to Unity.
        if(platform.equals("admob")){
            AdmobAdsManager.getInstance().showBannerAd(parent);
        }else{
            UnityAdsManager.getInstance().showBanner(parent);
        }
    }

    public void showPopup(PopupAdsListener listener){
        String platform = SharedPreferenceUtil.getInstance(mContext).getString("ad_platform", "");

        if(platform.equals("admob")){
            AdmobAdsManager.getInstance().showPopup(listener);
        }else{
            UnityAdsManager.getInstance().showPopup(listener);
        }
    }

    public void showReward(RewardAdListener listener){
        String platform = SharedPreferenceUtil.getInstance(mContext).getString("ad_platform", "");

        if(platform.equals("admob")){
            AdmobAdsManager.getInstance().showReward(listener);
        }else{
            UnityAdsManager.getInstance().showReward(listener);
        }
    }
}
