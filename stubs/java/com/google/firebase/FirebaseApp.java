/*
 * Stand-in for Firebase's FirebaseApp (Firebase is not served): remembers the application context
 * that the database and auth stand-ins use.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static Context context;

    public static FirebaseApp initializeApp(Context appContext) {
        context = appContext.getApplicationContext();
        return new FirebaseApp();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return context;
    }
}
