/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (Firebase is not served): a node of the
 * in-memory tree as it was when the event was made.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A Map for a node with children; a String, Long, Double or Boolean for a leaf; null if absent. */
    public Object getValue() {
        return value;
    }

    /** Fills the class from its public fields or setters, as Firebase does. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.children(value).entrySet()) {
            children.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return children;
    }
}
