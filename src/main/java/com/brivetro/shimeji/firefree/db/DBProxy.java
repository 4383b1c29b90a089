/*
 * Gives the rest of the app one shared DBHelper through a synchronized singleton and forwards each
 * call to it unchanged. The helper is built with the context of the first getInstance call, and
 * contexts passed to later calls are ignored.
 */
package com.brivetro.shimeji.firefree.db;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brivetro.shimeji.firefree.model.Shimeji;

import java.util.ArrayList;

public class DBProxy {

    private DBHelper dbHelper;

    @SuppressLint("StaticFieldLeak")
    private static DBProxy instance = null;

    private DBProxy(Context context) {
        dbHelper = new DBHelper(context);
    }

    static synchronized public DBProxy getInstance(Context context) {
        if(instance == null)
        {
            instance = new DBProxy(context);
        }
        return instance;
    }

    /**
     * Lock values come back as 0 for vip users, because the helper overrides them while listing.
     */
    public ArrayList<Shimeji> getShimejiList(){
        return dbHelper.getShimejiList();
    }

    public long insertShimeji(Shimeji shimeji){
        return dbHelper.insertShimeji(shimeji);
    }

    public long updateShimeji(Shimeji shimeji){
        return dbHelper.updateShimeji(shimeji);
    }

    public Shimeji getShimejiByID(int id){
        return dbHelper.getShimejiByID(id);
    }

    public ArrayList<Shimeji> getActiveShimejiList(){
        return dbHelper.getActiveShimejiList();
    }

    /**
     * Updates when the shimeji's active id already exists and inserts otherwise, so the result is
     * either a row count or a new row id.
     */
    public long insertActiveShimeji(Shimeji shimeji){
        return dbHelper.insertActiveShimeji(shimeji);
    }

    public long removeActiveShimeji(Shimeji shimeji){
        return dbHelper.removeActiveShimeji(shimeji);
    }
}
