/*
 * Stand-in for Firebase Realtime Database's DatabaseError (Firebase is not served). The in-memory
 * tree never fails, so none is ever handed to a listener.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
