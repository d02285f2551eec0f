/*
 * Stand-in for Firebase Auth (sign-in is a service that is not rebuilt): no accounts, only an
 * anonymous sign-in that gives a new random uid when none is stored and otherwise keeps the
 * user who is signed in. The signed-in uid is kept in the app's shared preferences, as the real
 * library keeps its user on the device.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static final String UID = "uid";

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    private SharedPreferences preferences() {
        return FirebaseApp.getContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    /** Null until signInAnonymously has run. */
    public FirebaseUser getCurrentUser() {
        String uid = preferences().getString(UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public void signInAnonymously() {
        if (getCurrentUser() == null) {
            preferences().edit().putString(UID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }
}
