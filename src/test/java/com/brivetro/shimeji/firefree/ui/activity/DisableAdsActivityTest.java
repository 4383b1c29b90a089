/*
 * Opens DisableAdsActivity as a user would, from the disable_ads menu item of MainActivity, and
 * checks its buy buttons, a reported purchase and Up. The stub InAppBillingService answers
 * unavailable to every call, and these tests expect that to end each purchase attempt in the
 * not-supported toast.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisableAdsActivityTest {
    private DisableAdsActivity shop;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        MainActivity main = (MainActivity) AppHost.launch().get();
        shadowOf(main).clickMenuItem(R.id.disable_ads);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The activity is built from the intent that the menu click actually fired, not from a
        // hand-made one.
        shop = (DisableAdsActivity) AppHost.start(intent).get();
        AppHost.pass(50);
    }

    @Test
    public void withoutBillingEachProductSaysPurchasesAreNotSupported() throws Exception {
        int[] buttons = {R.id.btn_buy_coffee, R.id.btn_buy_lunch, R.id.btn_buy_dinner, R.id.btn_buy_vacation};
        for (int button : buttons) {
            // Toasts are reset for each button so that the latest toast belongs to this click
            // alone.
            ShadowToast.reset();
            Button buy = shop.findViewById(button);
            assertFalse(buy.getText().toString().isEmpty());
            buy.performClick();
            AppHost.pass(50);
            assertEquals("Purchases are not supported on this device", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts may set vip.
        assertFalse(SharedPreferenceUtil.getInstance(shop).getBoolean("vip"));
    }

    @Test
    public void aPurchaseMakesTheUserVipAndCloses() {
        // what the billing library reports once Google Play has sold a product
        shop.onProductPurchased(shop.getString(R.string.product_4), null);
        // One reported purchase of product_4 must set vip, show the thanks toast and finish the
        // activity.
        assertTrue(SharedPreferenceUtil.getInstance(shop).getBoolean("vip"));
        assertEquals("Thank you for your purchase!", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void upCloses() {
        shadowOf(shop).clickMenuItem(android.R.id.home);
        assertTrue(shop.isFinishing());
    }
}
