/*
 * Startup screen that initializes the ad SDK, starts data-copy and Drive-loading tasks in the
 * background, and connects to the billing service. It opens MainActivity once the datasource type
 * request reports back. The billing callbacks lead to checkPurchase, which records under "vip" in
 * shared preferences whether any of four products is owned. Moving on to MainActivity waits only
 * for the datasource callback plus 500 ms. The task listeners are empty, so this screen does not
 * react when either task finishes.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.ads.AdsManager;
import com.brivetro.shimeji.firefree.config.NetworkConfig;
import com.brivetro.shimeji.firefree.drive.DriveDataLoadTask;
import com.brivetro.shimeji.firefree.task.CopyDataTask;
import com.brivetro.shimeji.firefree.util.LogUtil;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

/**
 * スプラーーッシュ❗！！
 */
public class SplashActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler{
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Kept so the delayed runnable can build its intent from the activity rather than from the
     * anonymous class.
     */
    private Context mContext;
    private BillingProcessor bp;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContext = this;

        // 広告SDKを初期化しておく
        AdsManager.getInstance().init(this);

        // Copy data
        new CopyDataTask(this, new CopyDataTask.CopyDataListener() {
            @Override
            public void OnCopyDataSuccessful() {
            }
        }).execute();

        // Drive のデータを読み込む
        new DriveDataLoadTask(this, new DriveDataLoadTask.OnLoadDataCompletedListener() {
            @Override
            public void OnLoadDataCompleted() {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        bp = new BillingProcessor(this, getString(R.string.app_license), this);
        // initialize only starts the connection; purchases are read later, when
        // onBillingInitialized fires.
        bp.initialize();

        // データソースの種類を取得してからメイン画面へ遷移する
        NetworkConfig.getInstance(this).requestDatasourceType(new NetworkConfig.OnRequestDatasourceTypeListener() {
            @Override
            public void OnDatasourceType() {
                // Waits 500 ms more after the datasource type arrives before leaving the splash.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainActivity = new Intent(mContext, MainActivity.class);
                        startActivity(mainActivity);
                        // finish removes the splash, so going back from MainActivity does not
                        // return here.
                        finish();
                    }
                }, 500);
            }
        });
    }

    /**
     * The purchase, restore and error callbacks only log; in this class the vip flag is set only
     * from onBillingInitialized.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        LogUtil.i(TAG, "onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        LogUtil.i(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        LogUtil.i(TAG, "onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        // Refreshes the owned purchases before checkPurchase reads them.
        bp.loadOwnedPurchasesFromGoogle();
        bp.listOwnedProducts();
        checkPurchase();
        LogUtil.i(TAG, "onBillingInitialized");
    }

    private void checkPurchase(){
        // The non-short-circuit | runs all four isPurchased calls, and owning any one of the
        // products makes the result true.
        boolean isPurchase = bp.isPurchased(getString(R.string.product_16))
                | bp.isPurchased(getString(R.string.product_4))
                | bp.isPurchased(getString(R.string.product_8))
                | bp.isPurchased(getString(R.string.product_99));

        LogUtil.i(TAG, "checkPurchase() " + isPurchase);

        // The flag is written either way, so a user who no longer owns a product is set back to
        // false.
        if(isPurchase){
            SharedPreferenceUtil.getInstance(this).putBoolean("vip", true);
        } else {
            SharedPreferenceUtil.getInstance(this).putBoolean("vip", false);
        }
    }
}
