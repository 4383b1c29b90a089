/*
 * Copies the app's top-level asset files into internal storage on a background thread and records
 * each copied GIF as a Shimeji row in the database. doInBackground runs copyAssets. For each asset
 * entry, copyAssets deletes any earlier copy, streams the asset through copyFile into a file of
 * the same name, and inserts a record holding that name and the absolute path. When the pass ends,
 * onPostExecute notifies the listener on the main thread.
 */
package com.brivetro.shimeji.firefree.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.model.Shimeji;
import com.brivetro.shimeji.firefree.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDataTask extends AsyncTask<Void, Void, Void> {

    final String TAG = getClass().getSimpleName();
    /**
     * Used for the asset manager, the internal files directory and the database proxy, so it must
     * outlive the background work.
     */
    private Context mContext;
    private CopyDataListener mListener;

    public CopyDataTask(Context context, CopyDataListener listener) {
        mListener = listener;
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        copyAssets();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is called whatever per-file errors were logged, so it signals only that the
        // pass finished.
        mListener.OnCopyDataSuccessful();
    }

    private void copyAssets() {
        AssetManager assetManager = mContext.getAssets();
        String[] files = null;
        try {
            // Lists only the root of the asset tree. If listing throws, files stays null and
            // nothing is copied.
            files = assetManager.list("");
            LogUtil.i(TAG, "file size: " + files.length);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        if (files != null)
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(filename);
                    File outFile = new File(mContext.getFilesDir(), filename);
                    // Deleting the earlier copy makes every run rewrite the files. The exists test
                    // below then skips a file only if this delete failed.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    if (!outFile.exists() && isGif(outFile)) {
                        out = new FileOutputStream(outFile);
                        LogUtil.i(TAG, "copyFile: " + outFile.getAbsolutePath());
                        copyFile(in, out);
                        // The record is written only after copyFile returns without an exception.
                        // It stores the absolute path so readers need not rebuild it from the
                        // files directory.
                        DBProxy.getInstance(mContext).insertShimeji(new Shimeji()
                                .setName(filename)
                                .setPath(outFile.getAbsolutePath())
                                .setCreatedAt("2020-01-01")
                                .setLock(0));
                    } else {
                        LogUtil.i(TAG, "file exists or not gif");
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, filename + "--" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Both streams are closed here on every path. Close errors are ignored so one
                    // file's failure does not stop the loop.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
    }

    /**
     * A case-insensitive suffix test with no dot: "Cat.GIF" passes and "notes.txt" fails. More
     * suffixes can be added to the array.
     */
    public boolean isGif(File file) {
        String[] extensions = new String[]{"gif"};
        for (String extension : extensions) {
            if (file.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. A
     * 2500-byte asset is written as 1024, 1024 and 452. Neither stream is closed here; the caller
     * owns them.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Called on the main thread once the background copy pass has finished.
     */
    public interface CopyDataListener {
        void OnCopyDataSuccessful();
    }
}
