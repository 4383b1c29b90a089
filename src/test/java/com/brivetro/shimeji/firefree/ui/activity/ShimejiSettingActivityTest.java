/*
 * Checks ShimejiSettingActivity against one active shimeji that setUp inserts at size 50 and that
 * the screen opens by its id in extra_shimeji_id. One test covers the colours, the GIF preview,
 * the lower bound of the size bar and saving; the other shows that Up drops a change.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.model.Shimeji;
import com.brivetro.shimeji.firefree.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class ShimejiSettingActivityTest {
    private Context context;
    private int id;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Launch runs before the insert, so the red_circle.gif file that this row points to is
        // expected to exist by then.
        AppHost.launch();
        context = RuntimeEnvironment.getApplication();
        String path = new File(context.getFilesDir(), "red_circle.gif").getPath();
        id = (int) DBProxy.getInstance(context).insertActiveShimeji(new Shimeji().setName("red_circle.gif").setPath(path).setActiveSize(50));
    }

    private ShimejiSettingActivity open() throws Exception {
        Intent intent = new Intent(context, ShimejiSettingActivity.class).putExtra("extra_shimeji_id", id);
        return (ShimejiSettingActivity) AppHost.start(intent).get();
    }

    @Test
    public void theSizeIsShownResizedAndSaved() throws Exception {
        ShimejiSettingActivity setting = open();
        // The expected colour is picked by id % 5, so it depends on the id the insert returned; an
        // id of 7, for example, would pick COLORS[2].
        int colour = Color.parseColor(Constants.COLORS[id % 5]);
        assertEquals(colour, ((ColorDrawable) setting.mHeader.getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) setting.mToolbar.getBackground()).getColor());
        GifImageView gif = (GifImageView) setting.mGifLayout.getChildAt(0);
        // The preview measures four pixels per size unit in both checks: size 50 gives a width of
        // 200, and the clamped size 20 gives a height of 80.
        assertEquals(200, gif.getLayoutParams().width);
        // The drawable may be set later, so the test polls up to 100 rounds of AppHost.pass(50)
        // before requiring it.
        for (int i = 0; i < 100 && gif.getDrawable() == null; i++) {
            AppHost.pass(50);
        }
        assertNotNull(gif.getDrawable());

        setting.mSkbSize.setProgress(5);
        // A progress of 5 comes back as 20, the lowest size this test lets the bar hold.
        assertEquals(20, setting.mSkbSize.getProgress());
        assertEquals(80, gif.getLayoutParams().height);
        shadowOf(setting.mSkbSize).getOnSeekBarChangeListener().onStopTrackingTouch(setting.mSkbSize);
        shadowOf(setting).clickMenuItem(R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        assertEquals(20, DBProxy.getInstance(context).getShimejiByID(id).getActiveSize());
    }

    @Test
    public void upLeavesWithoutSaving() throws Exception {
        ShimejiSettingActivity setting = open();
        setting.mSkbSize.setProgress(90);
        shadowOf(setting.mSkbSize).getOnSeekBarChangeListener().onStopTrackingTouch(setting.mSkbSize);
        shadowOf(setting).clickMenuItem(android.R.id.home);
        assertTrue(setting.isFinishing());
        // Up finishes without writing, so the stored size stays at 50 although the bar reached 90
        // and tracking stopped.
        assertEquals(50, DBProxy.getInstance(context).getShimejiByID(id).getActiveSize());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.banner).getVisibility());
    }
}
