/*
 * Runs as a Firebase JobDispatcher job that posts one reminder notification, which opens
 * MainActivity when tapped, and then reports the job finished.
 */
package data;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import pl.talratia.fiche46.R;
import pl.talratia.fiche46.UI.MainActivity;

public class ReminderService extends JobService
{

    @Override
    public boolean onStartJob(JobParameters job){
         Intent intent = new Intent (this, MainActivity.class);

        // These flags clear any existing task, so MainActivity starts as the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // On Android 8 and later the notification shows only if a channel with id "0" has been
        // registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0")

                .setSmallIcon(R.drawable.ic_icon)

                .setContentTitle("History learning")

                .setContentText("Learn some new things about history!")

                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

                //Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)

                //Automatically remove the notification when the user taps it.
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // The fixed id 1 replaces any earlier reminder instead of adding another.
        notificationManager.notify(1, builder.build());

        // false means all work was done synchronously and nothing is still running.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters job){

        // false means the job is not to be rescheduled when stopped.
        return false;
    }
}
