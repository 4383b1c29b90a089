/*
 * Offers four one-time in-app products through the anjlab BillingProcessor. On any successful
 * purchase it stores a "vip" flag in shared preferences and closes. onCreate binds views, sets up
 * the toolbar and starts the billing processor, and each button handler checks for one-time
 * purchase support before launching the purchase flow. onActivityResult passes results to the
 * processor, which then calls back onProductPurchased. Banner and popup ads are shown on every
 * resume, and the processor is released on destroy.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.ads.AdsManager;
import com.brivetro.shimeji.firefree.ads.PopupAdsListener;
import com.brivetro.shimeji.firefree.util.LogUtil;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

public class DisableAdsActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.bg)
    RelativeLayout mBg;

    /**
     * Created in onCreate. The click handlers and onActivityResult dereference it without a null
     * check.
     */
    private BillingProcessor bp;

    private final String TAG = getClass().getSimpleName();

    /**
     * The four buttons differ only in the product id string resource. When one-time purchases are
     * unsupported, a toast is shown and no purchase starts.
     */
    @OnClick(R.id.btn_buy_coffee)
    public void buyCoffee() {
        if (bp.isOneTimePurchaseSupported()) {
            bp.purchase(this, getString(R.string.product_4));
        } else {
            Toast.makeText(this, getString(R.string.toast_not_support_billing), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_buy_lunch)
    public void buyLunch() {
        if (bp.isOneTimePurchaseSupported()) {
            bp.purchase(this, getString(R.string.product_8));
        } else {
            Toast.makeText(this, getString(R.string.toast_not_support_billing), Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.btn_buy_dinner)
    public void buyDinner() {
        if (bp.isOneTimePurchaseSupported()) {
            bp.purchase(this, getString(R.string.product_16));
        } else {
            Toast.makeText(this, getString(R.string.toast_not_support_billing), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_buy_vacation)
    public void buyVacation() {
        if (bp.isOneTimePurchaseSupported()) {
            bp.purchase(this, getString(R.string.product_99));
        } else {
            Toast.makeText(this, getString(R.string.toast_not_support_billing), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_disable_ads);
        // Binding must follow setContentView so the ids can be found; it fills mToolbar, which is
        // used next.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // An empty title hides the text while keeping the up arrow enabled below.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The processor is given this activity as its handler, so the billing callbacks below are
        // delivered here.
        bp = new BillingProcessor(this, getString(R.string.app_license), this);
        bp.initialize();
        // The navigation icon is set once home-as-up is enabled above, so this tint must stay
        // after those calls.
        mToolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the purchase flow.
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releasing ends the processor's billing connection; the check skips it if the processor
        // was never created.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow; finishing returns to the previous screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor consumes the results of its own purchase flow; any other result goes to
        // the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // The same flag is set whichever product was bought; productId and details are not read.
        SharedPreferenceUtil.getInstance(this).putBoolean("vip", true);
        Toast.makeText(this, getString(R.string.toast_purchase_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        LogUtil.i(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Billing errors are only logged; the user sees no message and the screen stays open.
        LogUtil.i(TAG, "onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        LogUtil.i(TAG, "onBillingInitialized");
    }
}
