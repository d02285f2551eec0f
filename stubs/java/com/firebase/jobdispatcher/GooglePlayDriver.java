/*
 * Stand-in for Play Services' scheduler behind Firebase JobDispatcher (a host that is not
 * rebuilt): an AlarmManager alarm starts the job's service when the job's window opens, and for a
 * recurring job again each window start. Scheduling a tag again replaces its alarm.
 */
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(Job job) {
        Intent intent = new Intent(context, job.service);
        PendingIntent operation = PendingIntent.getService(context, job.tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long due = System.currentTimeMillis() + job.trigger.windowStart * 1000L;
        if (job.recurring) {
            alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, due, Math.max(job.trigger.windowStart, 1) * 1000L, operation);
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, due, operation);
        }
    }
}
