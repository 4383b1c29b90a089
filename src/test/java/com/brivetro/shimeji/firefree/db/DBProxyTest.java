/*
 * Runs DBProxy against a fresh database. setUp resets the singletons and inserts two catalogue
 * rows: old.gif, unlocked and dated 2020, and new.gif, locked and dated 2021. The tests cover one
 * row per name, newest-first order, the vip unlock applied when reading, and active rows added,
 * updated and removed by id.
 */
package com.brivetro.shimeji.firefree.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivetro.shimeji.firefree.AppHost;
import com.brivetro.shimeji.firefree.model.Shimeji;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBProxyTest {
    private Context context;
    private DBProxy db;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        context = RuntimeEnvironment.getApplication();
        db = DBProxy.getInstance(context);
        db.insertShimeji(new Shimeji().setName("old.gif").setPath("/old.gif").setCreatedAt("2020-01-01").setLock(0));
        db.insertShimeji(new Shimeji().setName("new.gif").setPath("/new.gif").setCreatedAt("2021-06-01").setLock(1));
    }

    @Test
    public void catalogueIsNewestFirstWithOneRowAName() {
        // A second row with an existing name is refused with -1, and the stored path stays
        // /old.gif, as checked below.
        assertEquals(-1, db.insertShimeji(new Shimeji().setName("old.gif").setPath("/other.gif").setCreatedAt("2022-01-01")));
        // Newest first puts new.gif at index 0; clearing its lock and storing it is checked by the
        // lock assertion below.
        db.updateShimeji(db.getShimejiList().get(0).setLock(0));

        List<Shimeji> list = db.getShimejiList();
        assertEquals(2, list.size());
        assertEquals("new.gif", list.get(0).getName());
        assertEquals(0, list.get(0).getLock());
        assertEquals("/old.gif", list.get(1).getPath());
    }

    @Test
    public void vipUnlocksTheListButNotTheStoredLock() {
        SharedPreferenceUtil.getInstance(context).putBoolean("vip", true);
        // With vip set, the locked new.gif reads as 0; once vip is off the stored 1 comes back, so
        // vip never rewrites the row.
        assertEquals(0, db.getShimejiList().get(0).getLock());

        SharedPreferenceUtil.getInstance(context).putBoolean("vip", false);
        assertEquals(1, db.getShimejiList().get(0).getLock());
    }

    @Test
    public void activeShimejiAreAddedUpdatedAndRemovedByTheirId() {
        // The insert returns the new row's id as a long, which is cast here for the id lookups.
        int id = (int) db.insertActiveShimeji(new Shimeji().setName("old.gif").setPath("/old.gif").setActiveSize(50));
        db.insertActiveShimeji(new Shimeji().setName("new.gif").setPath("/new.gif").setActiveSize(50));

        // Inserting a row fetched by id, with a new size, updates that row in place: the count
        // stays 2 and the size becomes 80.
        db.insertActiveShimeji(db.getShimejiByID(id).setActiveSize(80));
        assertEquals(2, db.getActiveShimejiList().size());
        assertEquals(80, db.getShimejiByID(id).getActiveSize());

        // The removal returns the number of rows deleted, here 1, after which the id finds nothing
        // and only new.gif is left.
        assertEquals(1, db.removeActiveShimeji(db.getShimejiByID(id)));
        assertNull(db.getShimejiByID(id));
        assertEquals("new.gif", db.getActiveShimejiList().get(0).getName());
    }
}
