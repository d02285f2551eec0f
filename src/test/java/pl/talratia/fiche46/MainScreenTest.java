/*
 * Checks the app's first screens as a user meets them. It walks the intro slides by their visible
 * button texts and picks a class and a mode on the main screen, checking the intent each pick
 * would start. It also opens and closes About. The reminder test follows the daily alarm into
 * ReminderService and then checks the notification it posts and where a tap leads.
 */
package pl.talratia.fiche46;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.talratia.fiche46.TestViews.click;
import static pl.talratia.fiche46.TestViews.follow;
import static pl.talratia.fiche46.TestViews.start;
import static pl.talratia.fiche46.TestViews.texts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import data.ReminderService;
import data.StaticData;
import pl.talratia.fiche46.UI.AboutActivity;
import pl.talratia.fiche46.UI.FicheListActivity;
import pl.talratia.fiche46.UI.IntroduceActivity;
import pl.talratia.fiche46.UI.MainActivity;
import pl.talratia.fiche46.UI.SubjectListActivity;

/**
 * The intro, the main screen, About and the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Application context used to reach the alarm, notification and connectivity services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void introShowsSixSlidesAndDoneOpensTheMainScreen() throws Exception {
        IntroduceActivity intro = start(IntroduceActivity.class, new Intent());
        // Five slides each need Dalej. The sixth, Powtarzaj, ends with Gotowe, six in all.
        for (String title : Arrays.asList("Witamy!", "Baza wiedzy", "Fiszki", "Test", "Zaloguj się")) {
            assertTrue(texts(intro).contains(title));
            click(intro, "Dalej");
        }
        assertTrue(texts(intro).contains("Powtarzaj"));
        click(intro, "Gotowe");
        assertTrue(intro.isFinishing());
        assertTrue(follow(intro) instanceof MainActivity);
    }

    @Test
    public void introSkipOpensTheMainScreen() throws Exception {
        IntroduceActivity intro = start(IntroduceActivity.class, new Intent());
        click(intro, "Dalej");
        // Skip works from a later slide, not only the first.
        click(intro, "Pomiń");
        assertTrue(intro.isFinishing());
        assertTrue(follow(intro) instanceof MainActivity);
    }

    @Test
    public void aClassAndAModeOpenTheirScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(texts(main).containsAll(Arrays.asList("Klasa 4", "Historia dla klasy czwartej", "Klasa 5")));
        RecyclerView classes = main.findViewById(R.id.class_list_rv);
        // Mode index to expected target: 0 opens SubjectListActivity with knowledge, 1 opens
        // FicheListActivity with no WHERE_TO_GO, and 2 opens SubjectListActivity with test.
        String[] whereToGo = {"knowledge", null, "test"};
        Class<?>[] screens = {SubjectListActivity.class, FicheListActivity.class, SubjectListActivity.class};
        for (int mode = 0; mode < 3; mode++) {
            // Each pass taps row 1, class five, again and reads the newest dialog.
            TestViews.tapRow(classes, 1);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, mode, mode);
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its
            // own.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[mode].getName(), intent.getComponent().getClassName());
            Bundle extras = intent.getExtras();
            assertEquals(whereToGo[mode], extras.getString(StaticData.WHERE_TO_GO));
            assertEquals("Klasa 5", extras.getString(StaticData.NAME));
            assertEquals("klasa5", extras.getString(StaticData.LINK));
        }
    }

    @Test
    public void aboutShowsTheVersionAndUpClosesIt() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.action_about);
        Activity about = follow(main);
        assertTrue(texts(about).containsAll(Arrays.asList("Historia 4-6", "Wersja 1.3")));
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void theDailyReminderPostsANotificationThatOpensTheMainScreen() throws Exception {
        start(MainActivity.class, new Intent());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With the GooglePlayDriver stub, a recurring job's interval is its window start times
        // 1000. A day, 86,400,000 ms, needs 86,400 s.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's intent only records the service start. The test then builds the
        // service and runs startCommand, which the JobService stub passes to onStartJob.
        alarm.operation.send();
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ReminderService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(ReminderService.class, job).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification needs channel "0" to exist and to carry its id.
        assertNotNull(notifications.getNotificationChannel("0"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("0", notification.getChannelId());
        assertEquals("History learning", shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        // A tap is expected to open the main screen.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
