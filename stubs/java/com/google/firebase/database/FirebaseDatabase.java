/*
 * Stand-in for Firebase Realtime Database (Firebase is not served, and its server can't be had):
 * one tree in memory, filled at first use from the sample content stubs/firebase-sample.json.
 * Children come in key order (integer-like keys numerically, then the rest). Every callback is
 * posted to the main Looper, so none runs inside the call that registers a listener or writes, and
 * waits there while the device has no active network.
 */
package com.google.firebase.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * References and queries reach one shared tree through get, set and listen, all synchronized on
 * this instance. set rebuilds the written path by copying and compares each listener's children
 * before and after to post child events. Unlike Firebase, nothing is kept past the process or sent
 * anywhere.
 */
public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    /** Each node with children is a sorted map that is copied, never changed, by a write. */
    private Object root;
    private final Map<ChildEventListener, List<String>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream sample = FirebaseDatabase.class.getResourceAsStream("/firebase-sample.json")) {
                instance.root = normalize(MAPPER.readValue(sample, Object.class));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    /** Maps become sorted maps without empty children, whole numbers become Long. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object normalized = normalize(child.getValue());
                if (normalized != null) node.put(String.valueOf(child.getKey()), normalized);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    /** The server is out of reach while the device has no active network: callbacks wait for one. */
    void post(final Runnable callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Unlike Firebase, which raises events for the device's own writes at once even
                // offline, here those wait too, checked again every second, though the write is
                // already in the tree.
                ConnectivityManager network = (ConnectivityManager) FirebaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (network.getActiveNetworkInfo() != null) callback.run();
                else main.postDelayed(this, 1000);
            }
        });
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = children(node).get(key);
        }
        return node;
    }

    synchronized void listen(List<String> path, ChildEventListener listener) {
        listeners.put(listener, path);
        String previous = null;
        for (Map.Entry<String, Object> child : children(get(path)).entrySet()) {
            postChild(listener, child.getKey(), child.getValue(), previous, Change.ADDED);
            previous = child.getKey();
        }
    }

    synchronized void stopListening(ChildEventListener listener) {
        listeners.remove(listener);
    }

    synchronized void set(List<String> path, Object value) {
        Map<ChildEventListener, Map<String, Object>> before = new HashMap<>();
        for (Map.Entry<ChildEventListener, List<String>> listener : listeners.entrySet()) {
            before.put(listener.getKey(), children(get(listener.getValue())));
        }
        root = with(root, path, 0, normalize(MAPPER.convertValue(value, Object.class)));
        // Events go in key order with removals last, whereas Firebase raises all removals before
        // additions and changes.
        for (Map.Entry<ChildEventListener, Map<String, Object>> listener : before.entrySet()) {
            Map<String, Object> old = listener.getValue(), now = children(get(listeners.get(listener.getKey())));
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                if (!old.containsKey(child.getKey())) {
                    postChild(listener.getKey(), child.getKey(), child.getValue(), previous, Change.ADDED);
                } else if (!old.get(child.getKey()).equals(child.getValue())) {
                    postChild(listener.getKey(), child.getKey(), child.getValue(), previous, Change.CHANGED);
                }
                previous = child.getKey();
            }
            for (Map.Entry<String, Object> child : old.entrySet()) {
                if (!now.containsKey(child.getKey())) {
                    postChild(listener.getKey(), child.getKey(), child.getValue(), null, Change.REMOVED);
                }
            }
        }
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(children(node));
        Object child = with(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) copy.remove(path.get(depth));
        else copy.put(path.get(depth), child);
        return copy.isEmpty() ? null : copy;
    }

    private enum Change { ADDED, CHANGED, REMOVED }

    /** Not delivered once the listener has been removed. */
    private void postChild(ChildEventListener listener, String key, Object value, String previous, Change change) {
        DataSnapshot snapshot = new DataSnapshot(key, value);
        post(() -> {
            synchronized (this) {
                if (!listeners.containsKey(listener)) return;
            }
            if (change == Change.ADDED) listener.onChildAdded(snapshot, previous);
            else if (change == Change.CHANGED) listener.onChildChanged(snapshot, previous);
            else listener.onChildRemoved(snapshot);
        });
    }
}
