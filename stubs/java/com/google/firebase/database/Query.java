/*
 * Stand-in for Firebase Realtime Database's Query (Firebase is not served): listeners on one path
 * of the in-memory tree.
 */
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Later on the main thread: onChildAdded for each present child, then every change below this path. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Later on the main thread, after the child events already posted: one onDataChange. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), database.get(path));
        database.post(() -> listener.onDataChange(snapshot));
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(listener);
    }
}
