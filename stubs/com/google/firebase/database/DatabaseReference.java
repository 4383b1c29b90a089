// Stand-in for the Firebase Realtime Database (not served here): a path into the JSON file that
// FirebaseDatabase names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final List<String> mPath;

    DatabaseReference(List<String> path) {
        mPath = path;
    }

    public DatabaseReference child(String name) {
        List<String> path = new ArrayList<>(mPath);
        path.addAll(Arrays.asList(name.split("/")));
        return new DatabaseReference(path);
    }

    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Reads the file now and delivers the node's value, or the reason the file can't be read, on
     * the main thread.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("firebase.database.file", "stubs/firebase/database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String name : mPath) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
            final DataSnapshot snapshot = new DataSnapshot(node == JSONObject.NULL ? null : node);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
        }
    }
}
