/*
 * Checks that AdsManager routes to Unity or AdMob by the ad_platform preference, and that it keeps
 * the vip and ad_time rules. Each test starts from AppHost.reset and a bare Activity on which
 * AdsManager has been initialised. The fields count the callbacks: popup closes, reward failures
 * and Unity ad starts.
 */
package com.brivetro.shimeji.firefree.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private Activity activity;
    private int closes;
    private int failures;
    private int unityStarts;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        // Clears the database file set by a test, so the next test does not read it.
        System.clearProperty("firebase.database.file");
    }

    /**
     * Each call adds one close whether or not an ad showed, since showPopup reports OnClose at
     * once whenever it skips.
     */
    private void popup() {
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
                closes++;
            }
        });
    }

    @Test
    public void adsGoToAdmobWhenTheDatabaseSaysSo() throws Exception {
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), "{\"ad_platform\": \"admob\"}".getBytes());
        System.setProperty("firebase.database.file", database.getPath());
        // Resets again after setting the property, so the singletons built in setUp are dropped
        // and the launched app reads this database.
        AppHost.reset();
        Activity main = AppHost.launch().get();

        RelativeLayout banner = main.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A visible banner whose first child is an AdView shows that AdMob was chosen.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void vipHidesTheBannerSkipsPopupsAndFailsRewards() {
        SharedPreferenceUtil.getInstance(activity).putBoolean("vip", true);
        // Runs both platforms in one test, so each expected count below is one per platform.
        for (String platform : new String[]{"unity", "admob"}) {
            SharedPreferenceUtil.getInstance(activity).putString("ad_platform", platform);
            RelativeLayout banner = new RelativeLayout(activity);
            AdsManager.getInstance().showBanner(banner);
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(0, banner.getChildCount());

            popup();
            AdsManager.getInstance().showReward(new RewardAdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onFailToLoad() {
                    failures++;
                }

                @Override
                public void onRewarded() {
                }
            });
        }
        // Each platform skipped its popup for the vip user and reported one close at once.
        assertEquals(2, closes);
        assertEquals(2, failures);
    }

    @Test
    public void popupsKeepTheAdTimeInterval() {
        // Written straight into shimeji_pref because SharedPreferenceUtil has no putLong; 60 is in
        // seconds, so the interval is 60000 ms.
        activity.getSharedPreferences("shimeji_pref", 0).edit().putLong("ad_time", 60).apply();
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                unityStarts++;
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
        // The first popup comes long after time 0, so it shows; the second falls inside the 60
        // seconds, so it is skipped.
        popup();
        popup();
        assertEquals(1, unityStarts);
        // Closes reach 2 although only one popup was skipped, so the Unity ad that was shown has
        // also reported its close by now.
        assertEquals(2, closes);

        SharedPreferenceUtil.getInstance(activity).putString("ad_platform", "admob");
        popup();
        popup();
        // After the switch to AdMob, two more popups add two closes; only the count is checked,
        // not whether an interstitial showed.
        assertEquals(4, closes);
    }
}
