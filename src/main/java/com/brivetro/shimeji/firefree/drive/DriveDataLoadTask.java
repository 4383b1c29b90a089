/*
 * Fetches a JSON array of entries from the drive_list_url string on a background thread, downloads
 * each entry's file into the app's files folder, and adds one catalogue row per entry through
 * DBProxy. When the work ends, onPostExecute calls the listener on the main thread. A failure to
 * fetch or parse the list ends the whole load. A failure on a single entry is logged, and the loop
 * moves on to the next entry. The listener is called in both cases, whether or not anything was
 * loaded.
 */
package com.brivetro.shimeji.firefree.drive;

import android.content.Context;
import android.os.AsyncTask;

import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.brivetro.shimeji.firefree.model.Shimeji;
import com.brivetro.shimeji.firefree.task.CopyDataTask;
import com.brivetro.shimeji.firefree.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the shimeji published on Drive into the app's files folder and adds them to the
 * catalogue, as CopyDataTask does for the bundled ones.
 */
public class DriveDataLoadTask extends AsyncTask<Void, Void, Void> {

    final String TAG = getClass().getSimpleName();
    private Context mContext;
    private OnLoadDataCompletedListener mListener;

    public DriveDataLoadTask(Context context, OnLoadDataCompletedListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONArray entries;
        URL listUrl;
        try {
            listUrl = new URL(mContext.getString(R.string.drive_list_url));
            // The body is decoded as UTF-8 and must be a JSON array at the top level; a JSON
            // object there throws JSONException and ends the task.
            entries = new JSONArray(new String(download(listUrl), "UTF-8"));
        } catch (IOException | JSONException e) {
            LogUtil.e(TAG, "list: " + e);
            return null;
        }
        for (int i = 0; i < entries.length(); i++) {
            try {
                JSONObject entry = entries.getJSONObject(i);
                String name = entry.getString("name");
                byte[] gif = download(new URL(listUrl, entry.getString("url")));
                // The file is named after the entry's name, so a later entry with the same name
                // overwrites the earlier file.
                File outFile = new File(mContext.getFilesDir(), name);
                try (OutputStream out = new FileOutputStream(outFile)) {
                    out.write(gif);
                }
                // created_at and lock are read only after the file is written, so an entry missing
                // either field leaves the file on disk but adds no row.
                DBProxy.getInstance(mContext).insertShimeji(new Shimeji()
                        .setName(name)
                        .setPath(outFile.getAbsolutePath())
                        .setCreatedAt(entry.getString("created_at"))
                        .setLock(entry.getInt("lock")));
            } catch (IOException | JSONException e) {
                LogUtil.e(TAG, "entry " + i + ": " + e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Both outcomes of doInBackground return null, so the caller is told the load is done even
        // when the list could not be read.
        mListener.OnLoadDataCompleted();
    }

    /**
     * Holds the whole response in memory; try-with-resources closes the stream even when the copy
     * throws.
     */
    private byte[] download(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CopyDataTask.copyFile(in, out);
            return out.toByteArray();
        }
    }

    public interface OnLoadDataCompletedListener {
        void OnLoadDataCompleted();
    }
}
