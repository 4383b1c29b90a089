/*
 * Shows two lists read from DBProxy: the catalogue, where locked rows use the locked_shimeji text,
 * and the active shimeji with their sizes. Tapping an unlocked catalogue row adds a new active
 * copy of it. Tapping a locked row asks AdsManager for a reward ad, and the lock is cleared only
 * when the reward is earned. Tapping an active row opens ShimejiSettingActivity for that row's
 * active id, and a long press removes the row. Each change ends in loadShimeji, which re-reads
 * both lists into the fields that the click handlers index by position.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.ads.AdsManager;
import com.brivetro.shimeji.firefree.ads.PopupAdsListener;
import com.brivetro.shimeji.firefree.ads.RewardAdListener;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.model.Shimeji;

import java.util.ArrayList;

/**
 * メイン画面：Shimejiのカタログとアクティブなシメジの一覧
 */
public class MainActivity extends AppCompatActivity {
    /**
     * No result handler uses this code; onResume reloads the lists anyway when the size screen
     * returns.
     */
    private static final int REQUEST_SHIMEJI_SETTING = 1;

    private ListView mShimejiList;
    private ListView mActiveList;
    /**
     * loadShimeji replaces these lists rather than changing them, so each one matches the adapter
     * built from it.
     */
    private ArrayList<Shimeji> mShimejis = new ArrayList<>();
    private ArrayList<Shimeji> mActiveShimejis = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mShimejiList = findViewById(R.id.list_shimeji);
        mActiveList = findViewById(R.id.list_active);

        // カタログ：ロックされていなければアクティブに追加、ロックされていればリワード広告で解除
        mShimejiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Shimeji shimeji = mShimejis.get(position);
                // DBProxy reports lock 0 for every row while vip is set, so purchased users always
                // take this branch.
                if (shimeji.getLock() == 0) {
                    // 50 is the middle of the size screen's seek bar.
                    DBProxy.getInstance(MainActivity.this).insertActiveShimeji(new Shimeji()
                            .setName(shimeji.getName())
                            .setPath(shimeji.getPath())
                            .setActiveSize(50));
                    // Reloads so that the new active row shows at once.
                    loadShimeji();
                } else {
                    // If the user closes the ad before earning the reward, onAdClosed runs and
                    // does nothing, so the row stays locked.
                    AdsManager.getInstance().showReward(new RewardAdListener() {
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onFailToLoad() {
                            Toast.makeText(MainActivity.this, getString(R.string.toast_no_reward_ad), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewarded() {
                            // setLock changes the held row, and updateShimeji stores it, so the
                            // unlock lasts for later reads.
                            DBProxy.getInstance(MainActivity.this).updateShimeji(shimeji.setLock(0));
                            loadShimeji();
                        }
                    });
                }
            }
        });

        // アクティブ：タップでサイズ変更画面へ、長押しで削除
        mActiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ShimejiSettingActivity.class);
                // The active id, not the list position, tells the size screen which row to edit.
                intent.putExtra("extra_shimeji_id", mActiveShimejis.get(position).getActiveID());
                startActivityForResult(intent, REQUEST_SHIMEJI_SETTING);
            }
        });
        mActiveList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is removed by its active id; returning true consumes the long press, so
                // the tap handler does not open the size screen as well.
                DBProxy.getInstance(MainActivity.this).removeActiveShimeji(mActiveShimejis.get(position));
                loadShimeji();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up any size change saved on the settings screen.
        loadShimeji();

        // 広告：バナー広告
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));

        // 広告：ポップアップ広告
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            // Nothing here waits for the popup, so closing it needs no action.
            @Override
            public void OnClose() {
            }
        });
    }

    private void loadShimeji() {
        mShimejis = DBProxy.getInstance(this).getShimejiList();
        ArrayList<String> rows = new ArrayList<>();
        for (Shimeji shimeji : mShimejis) {
            // A locked row keeps its name inside the locked_shimeji format, so it can still be
            // told apart from the others.
            rows.add(shimeji.getLock() == 0 ? shimeji.getName() : getString(R.string.locked_shimeji, shimeji.getName()));
        }
        mShimejiList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        mActiveShimejis = DBProxy.getInstance(this).getActiveShimejiList();
        rows = new ArrayList<>();
        for (Shimeji shimeji : mActiveShimejis) {
            // A row added from the catalogue starts with size 50, and this text shows that number.
            rows.add(getString(R.string.active_shimeji_row, shimeji.getName(), shimeji.getActiveSize()));
        }
        mActiveList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The disable_ads menu item opens DisableAdsActivity.
        if (item.getItemId() == R.id.disable_ads) {
            startActivity(new Intent(this, DisableAdsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
