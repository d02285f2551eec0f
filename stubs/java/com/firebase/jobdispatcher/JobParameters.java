/*
 * Stand-in for Firebase JobDispatcher's JobParameters (firebase-jobdispatcher is not served): the
 * job that runs; the project reads nothing from it.
 */
package com.firebase.jobdispatcher;

public class JobParameters {
}
