// Stand-in for the Firebase Realtime Database (not served here): the value of a node.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    /**
     * Null when the node is missing.
     */
    public Object getValue() {
        return mValue;
    }
}
