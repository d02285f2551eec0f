/*
 * Lets the user pick a subject for a new widget, downloads that subject's flashcards, and saves
 * them with a position for the widget to page through. Storage is a Paper book with two keys per
 * widget id, one for the list and one for the current index. initSaveDataPref must write both
 * before the next and back helpers run, since those read both. Setup starts with the result
 * canceled and shows the subject list from the database. On a row tap it loads that subject's
 * cards, saves them, redraws the widget, and finishes with OK and the widget id.
 */
package remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import data.ClassAdapter;
import data.ClassItem;
import data.Flashcard;
import data.RecyclerItemClickListener;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import pl.talratia.fiche46.R;

/**
 * The configuration screen for the {@link HistoryWidget HistoryWidget} AppWidget.
 */


public class HistoryWidgetConfigureActivity extends Activity {
    /**
     * Keys are built as prefix plus widget id, so widget 7 stores its list under appwidget1_7 and
     * its index under appwidget2_7.
     */
    private static final String PREF_PREFIX_KEY_CLASSES = "appwidget1_";
    private static final String PREF_PREFIX_KEY_ID = "appwidget2_";


    RecyclerView widgetRv;

    /**
     * This list is filled by the child listener together with mFlashcardIds. The same index in
     * both lists refers to the same card, which the change and remove handlers rely on.
     */
    List<Flashcard> flashcards = new ArrayList<>();
    ChildEventListener mChildEventListener;
    DatabaseReference mDatabaseRef;
    private ProgressDialog mProgressDialog;
    List<String> mFlashcardIds = new ArrayList<>();


    /**
     * Stays invalid when the launch intent carries no widget id, and onCreate then finishes at
     * once.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;


    /**
     * Advances the saved index with wrap-around: on a three-card list, index 2 goes to 0 and index
     * 1 goes to 2. The new index is written before the redraw, which reads it back from storage.
     */
    static void nextDataPref(Context context, int appWidgetId) {
        Paper.init(context);
        int position = Paper.book().read(PREF_PREFIX_KEY_ID + appWidgetId);
        List<Flashcard> flashcards = Paper.book().read(PREF_PREFIX_KEY_CLASSES + appWidgetId);
        if(position == flashcards.size() -1 && !flashcards.isEmpty()) {
            position = 0;
        } else {
            position++;
        }
            Paper.book().write(PREF_PREFIX_KEY_ID + appWidgetId, position);

        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        HistoryWidget.updateAppWidget(context, appWidgetManager, appWidgetId);

    }

    /**
     * Steps the saved index back with wrap-around: on a three-card list, index 0 goes to 2 and
     * index 2 goes to 1. It then redraws from the stored value.
     */
    static void prevDataPref(Context context, int appWidgetId) {
        Paper.init(context);
        int position = Paper.book().read(PREF_PREFIX_KEY_ID + appWidgetId);
        List<Flashcard> flashcards = Paper.book().read(PREF_PREFIX_KEY_CLASSES + appWidgetId);
        if(position == 0 && !flashcards.isEmpty()) {
            position = flashcards.size() -1;
        } else {
            position--;
        }
            Paper.book().write(PREF_PREFIX_KEY_ID + appWidgetId, position);

        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        HistoryWidget.updateAppWidget(context, appWidgetManager, appWidgetId);

    }

    /**
     * Replaces the stored list and resets the index to 0, so a widget starts at the first card
     * after setup.
     */
    static void initSaveDataPref(Context context, int appWidgetId, List<Flashcard> flashcards) {
        Paper.init(context);
        Paper.book().write(PREF_PREFIX_KEY_CLASSES + appWidgetId, flashcards);
        Paper.book().write(PREF_PREFIX_KEY_ID + appWidgetId, 0);
        Log.d("WIDGETTT", String.valueOf(appWidgetId));
    }

    // Read the saved flashcards for this widget from Paper storage.
    static List<Flashcard> loadDataPref(Context context, int appWidgetId) {
        Paper.init(context);
        return Paper.book().read(PREF_PREFIX_KEY_CLASSES + appWidgetId);
    }

    // Read the saved position for this widget; 0 if none is saved.
    static int loadIdPref(Context context, int appWidgetId) {
        Paper.init(context);
        if (Paper.book().contains(PREF_PREFIX_KEY_ID + appWidgetId)) {
            return Paper.book().read(PREF_PREFIX_KEY_ID + appWidgetId);
        }
        return 0;
    }

    /**
     * Removes both keys for the widget; other widgets' entries are untouched because every key
     * ends with its own id.
     */
    static void deleteDataPref(Context context, int appWidgetId) {
        Paper.init(context);
        Paper.book().delete(PREF_PREFIX_KEY_CLASSES + appWidgetId);
        Paper.book().delete(PREF_PREFIX_KEY_ID + appWidgetId);
    }


    ClassAdapter classAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.history_widget_configure);
        // Binding has to follow setContentView, because it looks up widgetRv in the layout just
        // set.
        ButterKnife.bind(this);


        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only the presence of an active network is checked. With none, the list is hidden and a
        // message shown; otherwise a loading dialog stays up until rows appear.
        boolean isConnected = activeNetwork != null;
        if (!isConnected) {
            ShowNoInternet();
        } else {
            ShowProgressDialog();
        }

        FirebaseApp.initializeApp(this);
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference myRef = database.getReference().child("Przedmioty");

        widgetRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the Przedmioty node directly; the activity does not read that node
        // itself.
        classAdapter = new ClassAdapter(this, myRef);
        widgetRv.setAdapter(classAdapter);

        widgetRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A row attaching to the window hides the dialog. Later attaches find it already
                // hidden, so this has no further effect.
                HideProgressDialog();

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        widgetRv.addOnItemTouchListener(new RecyclerItemClickListener(this, widgetRv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClassItem classItem = classAdapter.getTitles(position);

                // The tapped subject's getOnDatabase value picks the child under Data, and its
                // Fiszki node holds the cards to load.
                mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Data").child(classItem.getOnDatabase()).child("Fiszki");

                getFlashcard(mDatabaseRef);
                ShowProgressDialog();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Collects cards through a child listener, then uses a one-time value listener to finish. The
     * value event arrives after the initial child events for the same location. So when
     * onDataChange runs, the list holds every card present when loading began.
     */
    public void getFlashcard(DatabaseReference databaseReference) {
        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                Flashcard flashcard = snapshot.getValue(Flashcard.class);
                mFlashcardIds.add(snapshot.getKey());
                flashcards.add(flashcard);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                Flashcard newFlashcard = snapshot.getValue(Flashcard.class);
                String flashcardId = snapshot.getKey();

                // Finds the card's position through the parallel id list; a key never added gives
                // -1, and the update is dropped.
                int flashcardIndex = mFlashcardIds.indexOf(flashcardId);
                if (flashcardIndex > -1) {
                    // Replace with the new data
                    flashcards.set(flashcardIndex, newFlashcard);
                }

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

                String FlashcardKey = snapshot.getKey();

                // A Flashcard has changed, use the key to determine if we are displaying this
                // Flashcard and if so remove it.
                int FlashcardIndex = mFlashcardIds.indexOf(FlashcardKey);
                if (FlashcardIndex > -1) {
                    // Remove data from the list
                    mFlashcardIds.remove(FlashcardIndex);
                    flashcards.remove(FlashcardIndex);
                }

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                Flashcard movedFlashcard = snapshot.getValue(Flashcard.class);
                String flashcardKey = snapshot.getKey();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        databaseReference.addChildEventListener(childEventListener);
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The child listener is removed first, so no further database changes alter the
                // list after it has been saved.
                databaseReference.removeEventListener(childEventListener);
                HideProgressDialog();
                Context context = HistoryWidgetConfigureActivity.this;
                initSaveDataPref(context, mAppWidgetId, flashcards);

                // It is the responsibility of the configuration activity to update the app widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                HistoryWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // RESULT_OK with the widget id tells the host to keep the widget, overriding the
                // CANCELED set in onCreate.
                setResult(RESULT_OK, resultValue);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // The result stays CANCELED, so the host drops the widget.
                HideProgressDialog();
                finish();
            }
        };
        databaseReference.addListenerForSingleValueEvent(eventListener);
    }

    public void ShowProgressDialog() {
        // The dialog is built once and reused, so repeated calls only show it again.
        if (mProgressDialog == null) {
            // Show a progress dialog
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void HideProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden, so callers need no
        // checks of their own.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        HideProgressDialog();
    }

    public void ShowNoInternet() {
        widgetRv.setVisibility(View.INVISIBLE);
        findViewById(R.id.widget_no_internet_tv).setVisibility(View.VISIBLE);
    }

}
