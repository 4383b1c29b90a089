/*
 * Screen for resizing one Shimeji. It loads the record whose id comes in the intent extra and
 * shows its GIF centred in a layout, sized from the stored value. A seek bar resizes the preview
 * while it is dragged. Releasing the bar writes the new size into the in-memory Shimeji, and only
 * the save menu item stores it through DBProxy and returns RESULT_OK. onResume requests a banner
 * and a popup ad each time the screen resumes.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.ads.AdsManager;
import com.brivetro.shimeji.firefree.ads.PopupAdsListener;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.model.Shimeji;
import com.brivetro.shimeji.firefree.util.Constants;
import com.brivetro.shimeji.firefree.util.LogUtil;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shimejiの設定を行う画面
 */
public class ShimejiSettingActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Loaded once in onCreate; the seek bar edits it and the save item persists it.
     */
    private Shimeji mShimeji;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.gif_layout)
    RelativeLayout mGifLayout;

    @BindView(R.id.skb_size)
    SeekBar mSkbSize;

    @BindView(R.id.header_bg)
    RelativeLayout mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shimeji_setting);
        // Has to follow setContentView so the annotated fields are found in the inflated layout;
        // the code below uses them right away.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.change_shimeji_size));
        }

        // Id 0 is used when the extra is missing.
        mShimeji = DBProxy.getInstance(this).getShimejiByID(getIntent().getIntExtra("extra_shimeji_id", 0));

        // The active id picks one of the color entries, e.g. id 7 gives 7 % 5 = 2; the header gets
        // the same color as the toolbar.
        mToolbar.setBackgroundColor(Color.parseColor(Constants.COLORS[mShimeji.getActiveID() % 5]));
        mHeader.setBackgroundColor(Color.parseColor(Constants.COLORS[mShimeji.getActiveID() % 5]));

        // シメジのGIFをGifImageViewで表示する
        final GifImageView gifView = new GifImageView(this);
        Glide.with(this).asGif().load(mShimeji.getPath()).into(gifView);
        // The stored size is a percentage of 400 px, so a size of 50 gives 50 * 400 / 100 = 200 px
        // square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mShimeji.getActiveSize() * 400 / 100, mShimeji.getActiveSize() * 400 / 100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gifView.setLayoutParams(layoutParams);
        mGifLayout.addView(gifView);
        // Set before the listener is attached, so the initial value does not run the resize code.
        mSkbSize.setProgress(mShimeji.getActiveSize());

        // シークバーでGifImageViewのサイズを変更する
        mSkbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the size at 20 percent or more: progress 10 is reset to 20, which gives an
                // 80 px view. setProgress called inside the callback fires it again with 20, and
                // that value passes the check.
                if (seekBar.getProgress() < 20) {
                    LogUtil.i(TAG, "minimum: " + progress);
                    seekBar.setProgress(20);
                    progress = 20;
                }
                // Uses the same percentage-of-400 scale as the first layout, computed in float and
                // truncated, so progress 33 gives 132 px.
                gifView.getLayoutParams().height = (int) (progress / 100.0F * 400.0F);
                gifView.getLayoutParams().width = (int) (progress / 100.0F * 400.0F);
                gifView.requestLayout();
                seekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the in-memory object changes here; nothing goes to the database until save
                // is chosen.
                mShimeji.setActiveSize(seekBar.getProgress());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 広告：バナー広告
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));

        // 広告：ポップアップ広告
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shimeji_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation closes the screen without saving, so the new size is discarded.
            case android.R.id.home:
                finish();
                break;
            case R.id.save:
                // Writes the edited Shimeji and reports RESULT_OK to the calling activity before
                // closing.
                DBProxy.getInstance(this).insertActiveShimeji(mShimeji);
                setResult(RESULT_OK);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
