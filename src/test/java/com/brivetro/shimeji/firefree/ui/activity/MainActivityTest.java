/*
 * Walks the main screen in one test: it loads the catalogue while the drive server runs, unlocks a
 * locked entry by rewarded ad and adds it to the active list. It then resizes that entry on
 * ShimejiSettingActivity, removes it by long press and opens DisableAdsActivity from the menu.
 * Rows are checked by comparing adapter items with display strings.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void catalogueAndActiveShimejiAreManagedFromTheMainScreen() throws Exception {
        HttpServer drive = AppHost.serveDrive();
        ActivityController<? extends Activity> controller;
        try {
            // The server runs only during launch and is stopped in finally before any assertion.
            controller = AppHost.launch();
        } finally {
            drive.stop(0);
        }
        Activity main = controller.get();
        ListView catalogue = main.findViewById(R.id.list_shimeji);
        ListView active = main.findViewById(R.id.list_active);
        assertEquals("purple_diamond.gif (locked: watch an ad)", catalogue.getItemAtPosition(0));
        assertEquals("green_triangle.gif", catalogue.getItemAtPosition(2));
        assertEquals("red_circle.gif", catalogue.getItemAtPosition(4));

        // a locked one unlocks through a rewarded ad, an unlocked one is added
        catalogue.performItemClick(null, 0, 0);
        assertEquals("purple_diamond.gif", catalogue.getItemAtPosition(0));
        // A second click on the now unlocked row adds it to the active list at size 50.
        catalogue.performItemClick(null, 0, 0);
        assertEquals("purple_diamond.gif (size 50)", active.getItemAtPosition(0));

        // resized on the size screen
        active.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Main is paused before the setting screen starts and resumed after save; size 70 is
        // expected only after that resume.
        controller.pause();
        ShimejiSettingActivity setting = (ShimejiSettingActivity) AppHost.start(intent).get();
        setting.mSkbSize.setProgress(70);
        // Called by hand because setProgress does not fire onStopTrackingTouch, and the screen is
        // expected to take the new size from that call.
        shadowOf(setting.mSkbSize).getOnSeekBarChangeListener().onStopTrackingTouch(setting.mSkbSize);
        shadowOf(setting).clickMenuItem(R.id.save);
        controller.resume();
        assertEquals("purple_diamond.gif (size 70)", active.getItemAtPosition(0));

        // a long press removes it
        active.getOnItemLongClickListener().onItemLongClick(active, null, 0, 0);
        assertEquals(0, active.getCount());

        shadowOf(main).clickMenuItem(R.id.disable_ads);
        assertEquals(DisableAdsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
