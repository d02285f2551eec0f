/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (Firebase is not served): a path in
 * the in-memory tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    private static long lastPushTime;
    private static int pushCount;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.add(segment);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key, later keys sorting after earlier ones; nothing is written. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            return child(String.format("-%013d%04d", now, pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the node; null removes it. */
    public void setValue(Object value) {
        database.set(path, value);
    }
}
