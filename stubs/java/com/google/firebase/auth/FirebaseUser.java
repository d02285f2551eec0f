/*
 * Stand-in for Firebase Auth's FirebaseUser (sign-in is a service that is not rebuilt): a user is
 * only its uid.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
