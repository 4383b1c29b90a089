/*
 * Launches the app and checks what start-up leaves behind, once with the drive server running and
 * once with no active network and no server. Both runs must end on MainActivity; the catalogue
 * holds 5 rows online and 2 offline.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchSetsUpTheAppAndOpensTheMainScreen() throws Exception {
        // vip is stored as true first, so the later false shows that launch resets it.
        SharedPreferenceUtil.getInstance(context).putBoolean("vip", true);
        HttpServer drive = AppHost.serveDrive();
        Activity main;
        try {
            main = AppHost.launch().get();
        } finally {
            drive.stop(0);
        }
        assertTrue(main instanceof MainActivity);
        assertEquals(5, DBProxy.getInstance(context).getShimejiList().size());
        // Both GIF files must exist in the files directory after launch, under these exact names.
        assertTrue(new File(context.getFilesDir(), "red_circle.gif").exists());
        assertTrue(new File(context.getFilesDir(), "green_triangle.gif").exists());
        assertFalse(SharedPreferenceUtil.getInstance(context).getBoolean("vip"));
        // The empty default makes a missing ad_platform value fail instead of passing.
        assertEquals("unity", SharedPreferenceUtil.getInstance(context).getString("ad_platform", ""));
    }

    @Test
    public void offlineAndWithoutDriveTheMainScreenStillOpens() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info makes ConnectivityManager report no connection, which should bring up
        // the no-internet toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity main = AppHost.launch().get();
        assertTrue(main instanceof MainActivity);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DBProxy.getInstance(context).getShimejiList().size());
    }
}
