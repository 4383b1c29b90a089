/*
 * Checks that NetworkConfig.requestDatasourceType copies ad_platform from the JSON file named by
 * the firebase.database.file property into the preferences. It also checks that a missing file, or
 * a file without that node, leaves the preference unset. Each request waits about 1.1 seconds and
 * then expects the listener to have been called exactly once, so the failure paths must report as
 * well.
 */
package com.brivetro.shimeji.firefree.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {
    private Context context;
    private int calls;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the property so that a file set in one test is not read in another.
        System.clearProperty("firebase.database.file");
    }

    private void request() throws Exception {
        NetworkConfig.getInstance(context).requestDatasourceType(new NetworkConfig.OnRequestDatasourceTypeListener() {
            @Override
            public void OnDatasourceType() {
                calls++;
            }
        });
        // In 50 ms steps this is 22 turns of real sleep and looper time, enough for the background
        // read and its main-thread callback.
        AppHost.pass(1100);
        // calls is counted across requests, so a second request in the same test must reset it
        // first.
        assertEquals(1, calls);
    }

    @Test
    public void adPlatformIsReadFromTheDatabaseIntoThePreferences() throws Exception {
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), "{\"ad_platform\": \"admob\"}".getBytes());
        System.setProperty("firebase.database.file", database.getPath());
        request();
        assertEquals("admob", SharedPreferenceUtil.getInstance(context).getString("ad_platform", ""));
    }

    @Test
    public void anUnreadableDatabaseOrAMissingNodeLeavesThePreferenceAlone() throws Exception {
        System.setProperty("firebase.database.file", "missing.json");
        request();
        // The empty default coming back means the key was never written.
        assertEquals("", SharedPreferenceUtil.getInstance(context).getString("ad_platform", ""));

        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), "{}".getBytes());
        System.setProperty("firebase.database.file", database.getPath());
        // Resets the count because request expects exactly one call since the last reset.
        calls = 0;
        request();
        assertEquals("", SharedPreferenceUtil.getInstance(context).getString("ad_platform", ""));
    }
}
