/*
 * Runs DriveDataLoadTask on the thread-pool executor and checks the catalogue rows it leaves in
 * DBProxy, once with the server from AppHost.serveDrive and once without it. Each test starts from
 * AppHost.reset, and load blocks until the task's listener fires or the polling gives up.
 */
package com.brivetro.shimeji.firefree.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.model.Shimeji;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriveDataLoadTaskTest {
    private Context context;
    /**
     * Set only by the listener, so a task that never calls back makes load fail on its assertTrue.
     */
    private boolean completed;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private void load() throws Exception {
        new DriveDataLoadTask(context, new DriveDataLoadTask.OnLoadDataCompletedListener() {
            @Override
            public void OnLoadDataCompleted() {
                completed = true;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Polls for at most 100 rounds of AppHost.pass(50) and ends early once the listener has
        // run.
        for (int i = 0; i < 100 && !completed; i++) {
            AppHost.pass(50);
        }
        assertTrue(completed);
    }

    @Test
    public void publishedShimejiAreDownloadedIntoTheCatalogue() throws Exception {
        HttpServer drive = AppHost.serveDrive();
        try {
            load();
        } finally {
            drive.stop(0);
        }
        List<Shimeji> list = DBProxy.getInstance(context).getShimejiList();
        assertEquals(3, list.size());
        // Index 1 of getShimejiList must be the yellow star, and its saved file must match
        // stubs/drive/yellow_star.gif byte for byte.
        Shimeji star = list.get(1);
        assertEquals("yellow_star.gif", star.getName());
        assertEquals("2021-05-01", star.getCreatedAt());
        assertEquals(1, star.getLock());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/drive/yellow_star.gif")), Files.readAllBytes(Paths.get(star.getPath())));
    }

    @Test
    public void withoutTheServerTheTaskStillCompletes() throws Exception {
        // No server runs here, yet the task must still call back and add no rows.
        load();
        assertEquals(0, DBProxy.getInstance(context).getShimejiList().size());
    }
}
