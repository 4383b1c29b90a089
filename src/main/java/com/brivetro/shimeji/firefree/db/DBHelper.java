/*
 * Keeps the app's shimeji catalogue and the set of active shimeji in a SQLite database with two
 * tables. The shimeji table has no key. Names stay unique only because insertShimeji checks for an
 * existing name first, and updateShimeji matches rows on name. The active table is keyed by
 * active_id, which SQLite assigns on insert because the id is never written; update, lookup and
 * delete on that table all go through the id. Each query closes its cursor before the method
 * returns.
 */
package com.brivetro.shimeji.firefree.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivetro.shimeji.firefree.model.Shimeji;
import com.brivetro.shimeji.firefree.util.LogUtil;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    private final String TAG = this.getClass().getName();

    /**
     * Used to read the vip preference while listing shimeji.
     */
    private Context mContext;

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database name
    public static final String DB_NAME = "Shimeji.db";

    // Table names
    public static final String TABLE_SHIMEJI = "shimeji";
    public static final String TABLE_ACTIVE_SHIMEJI = "active_shimeji";

    // Table Columns of shimeji
    private final String KEY_NAME = "name";
    private final String KEY_PATH = "path";
    private final String KEY_CREATED_AT = "created_at";
    /**
     * Column of the active table only. It is declared INTEGER PRIMARY KEY, so it aliases the rowid
     * and is filled in automatically when an insert leaves it out.
     */
    private final String KEY_ACTIVE_SHIMEJI_ID = "active_id";
    private final String KEY_ACTIVE_SIZE = "active_size";
    /**
     * Stored as INTEGER. getShimejiList reports it as 0 for every row when the user is vip.
     */
    private final String KEY_LOCK = "lock";

    // Creating table query for shimeji
    private final String CREATE_TABLE_SHIMEJI = "CREATE TABLE "
            + TABLE_SHIMEJI + "(" + KEY_NAME + " TEXT,"
            + KEY_PATH + " TEXT,"
            + KEY_CREATED_AT + " TEXT,"
            + KEY_LOCK + " INTEGER)";

    // Creating table query for active_shimeji
    private final String CREATE_TABLE_ACTIVE_SHIMEJI = "CREATE TABLE "
            + TABLE_ACTIVE_SHIMEJI + "(" + KEY_ACTIVE_SHIMEJI_ID + " INTEGER PRIMARY KEY,"
            + KEY_NAME + " TEXT,"
            + KEY_PATH + " TEXT,"
            + KEY_ACTIVE_SIZE + " INTEGER)";

    /**
     * DBProxy, in this package, creates the helper and forwards to these protected methods.
     */
    protected DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
         db.execSQL(CREATE_TABLE_SHIMEJI);
         db.execSQL(CREATE_TABLE_ACTIVE_SHIMEJI);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "code_version 8");
        // Any version change drops both tables and recreates them empty, so stored catalogue and
        // active entries are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHIMEJI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVE_SHIMEJI);
        onCreate(db);
    }

    protected ArrayList<Shimeji> getShimejiList() {
        ArrayList<Shimeji> shimejis = new ArrayList<>();

        // created_at is TEXT, so DESC sorts by string comparison; newest-first order holds only if
        // the stored format sorts lexically.
        String selectQuery = "SELECT * FROM " + TABLE_SHIMEJI + " ORDER BY " + KEY_CREATED_AT + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                String createdAt = cursor.getString(cursor.getColumnIndex(KEY_CREATED_AT));
                int lock = cursor.getInt(cursor.getColumnIndex(KEY_LOCK));
                // purchased users get every shimeji unlocked
                if(SharedPreferenceUtil.getInstance(mContext).getBoolean("vip")) {
                    // Only the returned object is unlocked; the stored lock value stays as
                    // inserted.
                    lock = 0;
                }
                shimejis.add(new Shimeji().setName(name).setPath(path).setCreatedAt(createdAt).setLock(lock));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return shimejis;
    }

    protected long insertShimeji(Shimeji shimeji){
        LogUtil.d(TAG, "insertShimeji " + shimeji.getName() + " " + shimeji.getPath());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shimeji.getName());
        values.put(KEY_PATH, shimeji.getPath());
        values.put(KEY_CREATED_AT, shimeji.getCreatedAt());
        values.put(KEY_LOCK, shimeji.getLock());
        // Returns -1 when a row with this name already exists. That is the same value
        // SQLiteDatabase.insert returns on failure, so callers can't tell the two cases apart.
        if (!isShimejiExist(shimeji)){
            return db.insert(TABLE_SHIMEJI, null, values);
        }
        return -1;
    }

    protected long updateShimeji(Shimeji shimeji){
        LogUtil.d(TAG, "insertShimeji " + shimeji.getName() + " " + shimeji.getPath());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shimeji.getName());
        values.put(KEY_PATH, shimeji.getPath());
        values.put(KEY_CREATED_AT, shimeji.getCreatedAt());
        values.put(KEY_LOCK, shimeji.getLock());
        // Matches on name and returns the number of rows changed, which is 0 when no shimeji has
        // that name.
        return db.update(TABLE_SHIMEJI, values, KEY_NAME + "=?", new String[] { shimeji.getName() });
    }

    private boolean isShimejiExist(Shimeji shimeji){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_SHIMEJI, null, KEY_NAME + "=?", new String[] {shimeji.getName()}, null, null, null, null);
        if(cursor.getCount() > 0){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    protected Shimeji getShimejiByID(int id){
        Shimeji shimeji = new Shimeji();
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads the active table, not the catalogue, by active_id. Returns null when no row
        // matches, and otherwise a shimeji with no created_at or lock set.
        Cursor cursor = db.query(TABLE_ACTIVE_SHIMEJI, null, KEY_ACTIVE_SHIMEJI_ID + "=?", new String[] {Integer.toString(id)}, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int activeID = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SHIMEJI_ID));
                int activeSize = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SIZE));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                shimeji.setName(name).setPath(path).setActiveID(activeID).setActiveSize(activeSize);

            }
            cursor.close();
            return shimeji;
        }
        cursor.close();

        return null;
    }

    protected ArrayList<Shimeji> getActiveShimejiList(){
        ArrayList<Shimeji> shimejis = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ACTIVE_SHIMEJI;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int activeID = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SHIMEJI_ID));
                int activeSize = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SIZE));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                shimejis.add(new Shimeji().setName(name).setPath(path).setActiveID(activeID).setActiveSize(activeSize));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return shimejis;
    }

    protected long insertActiveShimeji(Shimeji shimeji){
        LogUtil.d(TAG, "insertShimeji " + shimeji.getName() + " " + shimeji.getPath());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shimeji.getName());
        values.put(KEY_PATH, shimeji.getPath());
        values.put(KEY_ACTIVE_SIZE, shimeji.getActiveSize());
        // An existing active_id updates that row and returns the count of rows changed, for
        // example 1. Otherwise a new row is inserted and its new rowid is returned, so the result
        // means different things on the two paths. The id is never put in values, so each insert
        // gets a fresh id.
        if (isActiveShimejiExist(shimeji)){
            return db.update(TABLE_ACTIVE_SHIMEJI,values, KEY_ACTIVE_SHIMEJI_ID + "=?", new String[]{String.valueOf(shimeji.getActiveID())});
        } else {
            return db.insert(TABLE_ACTIVE_SHIMEJI, null, values);
        }
    }

    private boolean isActiveShimejiExist(Shimeji shimeji){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ACTIVE_SHIMEJI, null,
                KEY_ACTIVE_SHIMEJI_ID + "=?", new String[]{String.valueOf(shimeji.getActiveID())}, null, null, null, null);
        if (cursor.getCount() > 0){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    protected long removeActiveShimeji(Shimeji shimeji){
        SQLiteDatabase db = this.getWritableDatabase();
        LogUtil.d(TAG, "removeShimeji: " + shimeji.getName());
        // Returns the number of rows deleted, which is 0 when the active_id is absent.
        return db.delete(TABLE_ACTIVE_SHIMEJI, KEY_ACTIVE_SHIMEJI_ID + " = ?", new String[]{Long.toString(shimeji.getActiveID())});
    }


}
