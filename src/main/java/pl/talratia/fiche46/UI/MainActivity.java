/*
 * Sets up the class list from the Przedmioty node and routes a tapped class through a mode dialog
 * to the next screen, passing its name and database node as extras. It also creates a notification
 * channel where the system needs one and schedules a recurring reminder job. The options menu
 * starts an anonymous sign-in or opens the about screen.
 */
package pl.talratia.fiche46.UI;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import data.ClassAdapter;
import data.ClassItem;
import data.RecyclerItemClickListener;
import data.ReminderService;
import data.StaticData;

import pl.talratia.fiche46.R;

/**
 * Lists the classes under Przedmioty. A tap asks for the mode and opens the knowledge base, the
 * flashcards or the test of that class.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * In seconds, as Trigger.executionWindow expects: 24 × 60 × 60 = 86400.
     */
    private static final int ONE_DAY = 24 * 60 * 60;

    ClassAdapter classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient));

        // Initialised before FirebaseDatabase.getInstance is used for the adapter below.
        FirebaseApp.initializeApp(this);

        RecyclerView classListRv = findViewById(R.id.class_list_rv);
        classListRv.setLayoutManager(new LinearLayoutManager(this));
        classAdapter = new ClassAdapter(this, FirebaseDatabase.getInstance().getReference().child("Przedmioty"));
        classListRv.setAdapter(classAdapter);
        // A tap's adapter position is turned back into the tapped class.
        classListRv.addOnItemTouchListener(new RecyclerItemClickListener(this, classListRv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chooseMode(classAdapter.getTitles(position));
            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Notifications need a channel only from Android O on, so older systems skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("0", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // The job recurs and may run anywhere from 86400 to 90000 seconds after scheduling, that
        // is between one day and one day plus an hour.
        Job reminder = dispatcher.newJobBuilder()
                .setService(ReminderService.class)
                .setTag("reminder")
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(ONE_DAY, ONE_DAY + 60 * 60))
                .build();
        // mustSchedule throws when the job cannot be scheduled instead of returning a result code.
        dispatcher.mustSchedule(reminder);
    }

    /**
     * Knowledge and test go through the chapter list, flashcards through their own chapter list.
     */
    private void chooseMode(final ClassItem classItem) {
        // The item index picks the mode: 0 is knowledge, 1 is flashcards and 2 is test.
        String[] modes = {getString(R.string.knowledge), getString(R.string.title_activity_fiche), getString(R.string.test)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_mode)
                .setItems(modes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 1 goes straight to the flashcard chapter list. Indexes 0 and 2
                        // share the chapter list and tell it their destination through
                        // WHERE_TO_GO, as knowledge or test.
                        Intent intent = new Intent(MainActivity.this, which == 1 ? FicheListActivity.class : SubjectListActivity.class);
                        if (which != 1) {
                            intent.putExtra(StaticData.WHERE_TO_GO, which == 0 ? "knowledge" : "test");
                        }
                        // Every mode gets the class name for display and the name of its node
                        // under Data.
                        intent.putExtra(StaticData.NAME, classItem.getName());
                        intent.putExtra(StaticData.LINK, classItem.getOnDatabase());
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_login:
                // Sign-in is only started here; the toast shows at once, without waiting for the
                // result.
                FirebaseAuth.getInstance().signInAnonymously();
                Toast.makeText(this, R.string.logged_in, Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
