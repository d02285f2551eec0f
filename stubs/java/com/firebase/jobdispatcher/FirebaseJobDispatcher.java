/*
 * Stand-in for Firebase JobDispatcher (firebase-jobdispatcher is not served): builds jobs and hands
 * them to the driver that schedules them.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        driver.schedule(job);
    }
}
