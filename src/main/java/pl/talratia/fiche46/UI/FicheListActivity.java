/*
 * Lists the chapters stored under a link in Firebase and opens FicheActivity for a chosen chapter
 * or for due repetitions. onCreate restores link, name and whereToGo, shows either the no-internet
 * text or a progress dialog, and builds the chapter reference. For a signed-in user, two one-shot
 * queries read the finished chapters and the repeat entries. The first fills listOfDoneSubject and
 * listOfDone and then runs t, which sets an adapter that knows the done list. The second counts
 * due repeats into numberOfRepeats and refreshes the menu, whose first item shows that count.
 * Guests get an adapter without the done list at once, and onRestart repeats the signed-in
 * queries.
 */
package pl.talratia.fiche46.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import data.Chapter;
import data.ClassAdapter;
import data.FlashcardRepeat;
import data.FlashcardRepetitionHelper;
import data.RecyclerItemClickListener;
import data.RecyclerViewMargin;
import data.StaticData;
import data.SubjecListAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.talratia.fiche46.R;

public class FicheListActivity extends AppCompatActivity {

    private static final String TAG = "ficheActivity";

    /**
     * Filled by ButterKnife.bind in onCreate through FicheListActivity_ViewBinding, so it is null
     * before that call.
     */
    RecyclerView subjectListRv;

    TextView noInternetTv;

    Toolbar toolbar;

    /**Dialog wykorzystywany podczas ładowania zawartości aplikacji**/
    public ProgressDialog mProgressDialog;

    /**
     * Holds the menu last passed to onCreateOptionsMenu or onPrepareOptionsMenu.
     */
    private Menu menu;

    /**Zmienne do bazy danych**/
    FirebaseDatabase myDatabase;
    /**
     * mChaptersReference points at Data/<link>/Rozdzial; repeatsRef is set only for a signed-in
     * user.
     */
    DatabaseReference mChaptersReference, resultRef, repeatsRef;
    ValueEventListener mQueryValueListener, repeatValueListener;
    Query mQuery;
    Thread t;

    /**zmienne startActivity**/
    String name, link, whereToGo;
    Bundle bundle;
    Context context;
    Intent intent;

    FirebaseUser user;
    FirebaseAuth mAuth;
    boolean isLogged;

    /** Lista wskazująca na ukończone fiszki**/
    List<String> listOfDoneSubject;
    /**
     * Zero-based list positions of finished chapters, each one less than its key in the
     * FinishedChapters node.
     */
    List<Integer> listOfDone;
    /**
     * Count of repeat entries whose time has already passed; runNumberOfRepeats adds to it and
     * never resets it itself.
     */
    int numberOfRepeats;
    FlashcardRepetitionHelper frh;

    Chapter clickedChapter;

    FlashcardRepetitionHelper flashcardRepetitionHelper;

    ClassAdapter classAdapter;
    SubjecListAdapter subjecListAdapter;

    int position;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiche);
        // Must run before subjectListRv or noInternetTv is touched, for example by ShowNoInternet
        // a few lines below.
        ButterKnife.bind(this);

        /**Ustawianie toolbara**/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //klawisz back
        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient)); //nadawanie tła toolbarowi

        Log.d(TAG,"MainActivity: onCreate()");
        flashcardRepetitionHelper = new FlashcardRepetitionHelper();

        mAuth = FirebaseAuth.getInstance();
        // The sign-in state is read once here and reused by onRestart, so signing in or out while
        // this activity lives is not picked up.
        isLogged = false;
        user = mAuth.getCurrentUser();
        if (user != null) {
            isLogged = true;
        }

        listOfDoneSubject = new ArrayList<>();
        listOfDone = new ArrayList<>();

        numberOfRepeats = 0;
        frh = new FlashcardRepetitionHelper();


        // After recreation link, name and whereToGo come back from onSaveInstanceState.
        if(savedInstanceState != null){
            whereToGo = savedInstanceState.getString(StaticData.WHERE_TO_GO);
            link = savedInstanceState.getString(StaticData.LINK);
            name = savedInstanceState.getString(StaticData.NAME);

        } else {
            bundle = getIntent().getExtras();
            if(bundle != null) {
                whereToGo = bundle.getString(StaticData.WHERE_TO_GO);
                name = bundle.getString(StaticData.NAME);
                link = bundle.getString(StaticData.LINK);
            }
        }

        context = this;
        getSupportActionBar().setTitle(R.string.title_activity_fiche);

        // name comes from the saved state or the intent extras; with neither, it stays null and no
        // subtitle text is shown.
        getSupportActionBar().setSubtitle(name);

        /**Sprawdza czy jest połączenie z internetem**/
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network means no connection at all; otherwise the progress dialog stays up
        // until the first row attaches.
        if(activeNetwork == null){
            ShowNoInternet();
        } else {
            ShowProgressDialog();
        }

        RecyclerViewMargin itemDecorator = new RecyclerViewMargin(0, 1);
        subjectListRv.addItemDecoration(itemDecorator);

        subjectListRv.setLayoutManager(new LinearLayoutManager(this));

        myDatabase = FirebaseDatabase.getInstance();
        // link is used as a path segment, so it must have come from the saved state or the extras
        // before this line.
        mChaptersReference = myDatabase.getReference().child("Data").child(link).child("Rozdzial");

        user = mAuth.getCurrentUser();

        /**Dla zalogowanego użytkownika pobierane są ukończone rozdziały i powtórki**/
        if(isLogged) {
            // Both per-user nodes sit under Users/<uid>; user is non-null here because isLogged
            // was set only when it was.
            DatabaseReference resultsReference = myDatabase.getReference().child("Users").child(user.getUid()).child("FinishedChapters");
            repeatsRef = myDatabase.getReference().child("Users").child(user.getUid()).child("Repeats");
            // mQuery must be set before runFinishedChaptersQueryListener, which registers its
            // listener on mQuery.
            mQuery = resultsReference;
            runFinishedChaptersQueryListener();
            runNumberOfRepeats();
        }
        else {
            // Guests get no done list, so no chapter is treated as finished and clicks never ask
            // for confirmation.
            subjecListAdapter = new SubjecListAdapter(context, mChaptersReference, link);
            subjectListRv.setAdapter(subjecListAdapter);
        }


    // Both callbacks of the finished-chapters listener call t.run(), so t must be assigned before
    // either of them fires. run() executes the Runnable on the calling thread, and each run
    // replaces the adapter with one that uses the current listOfDone.
    t = new Thread(new Runnable() {
        @Override
        public void run() {
            subjecListAdapter = new SubjecListAdapter(context, mChaptersReference, link, listOfDone);
            subjectListRv.setAdapter(subjecListAdapter);
        }
    });

        /**Nasłuchiwacz wykrywający kiedy lista jest narysowana**/
        subjectListRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Fires for every row that attaches, including while scrolling; repeat calls do
                // nothing extra, because HideProgressDialog checks isShowing.
                HideProgressDialog();
                HideNoInternet();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        subjectListRv.addOnItemTouchListener(new RecyclerItemClickListener(this, subjectListRv, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // The chapter's subject is compared with the FinishedChapters keys, so a finished
                // chapter asks for confirmation before opening.
                clickedChapter = subjecListAdapter.getTitles(position);
                        if(listOfDoneSubject.contains(clickedChapter.getSubject())){
                            AlertDialog.Builder builder = new AlertDialog.Builder(FicheListActivity.this);
                            builder.setMessage(R.string.run_flashcards)
                                    .setTitle(R.string.attention_string);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Yes opens the normal flashcards for this position; No only
                                    // closes the dialog.
                                    goToFlashcards(false, position, clickedChapter.getTitle());
                                }
                            });
                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            builder.create();
                            builder.create().show();
                        } else {
                            goToFlashcards(false, position, clickedChapter.getTitle());
                        }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**Uruchamia widżet braku połączenia z internetem**/
    public void ShowNoInternet(){
        // INVISIBLE keeps the list's layout space while the no-internet text is shown in its
        // place.
        subjectListRv.setVisibility(View.INVISIBLE);
        noInternetTv.setVisibility(View.VISIBLE);
    }

    /**Chowa widżet braku połączenia z internetem**/
    public void HideNoInternet(){
        subjectListRv.setVisibility(View.VISIBLE);
        noInternetTv.setVisibility(View.INVISIBLE);
    }

    /**Chowa okienko ładowania**/
    public void HideProgressDialog(){
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**Pokazuje okienko ładowania**/
    public void ShowProgressDialog(){
        // The dialog is created once and reused, so repeated calls only show the same instance
        // again.
        if (mProgressDialog == null){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * Only link, name and whereToGo survive recreation, and onCreate reads back only these three.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(StaticData.LINK, link);
        outState.putString(StaticData.WHERE_TO_GO, whereToGo);
        outState.putString(StaticData.NAME, name);
    }

    /**Metoda wykonywana za każdym razem kiedy wraca się z innej aktywności**/
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG,"MainActivity: onRestart()");
        // runNumberOfRepeats increments the counter, so without this reset each return to the
        // activity would add the due repeats on top of the old total.
        numberOfRepeats = 0;
        if(isLogged) {
            runFinishedChaptersQueryListener();
            // Sets an adapter at once with the done list from the previous query; when the new
            // query returns, t.run sets a fresh one.
            subjecListAdapter = new SubjecListAdapter(context, mChaptersReference, link, listOfDone);
            subjectListRv.setAdapter(subjecListAdapter);
            runNumberOfRepeats();
            // Refreshes the menu now with the count reset to zero; runNumberOfRepeats invalidates
            // it again once its count arrives.
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"MainActivity: onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"MainActivity: onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"MainActivity: onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"MainActivity: onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"MainActivity: onDestroy()");
        // Dismisses a dialog that may still be up, for example if no row ever attached before the
        // activity closed.
        HideProgressDialog();
    }

    /**Inicjalizuje zmienne oraz listener ktory wyciąga z bazy danych liste ukończonych rozdziałów**/
    private void runFinishedChaptersQueryListener() {
        mQueryValueListener = new ValueEventListener() {
            int item;
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are refilled from this result, so a re-query from onRestart adds no
                // duplicates.
                listOfDoneSubject.clear();
                listOfDone.clear();
                for(DataSnapshot s : dataSnapshot.getChildren()) {
                    Log.i(TAG, "Value = " + s.getValue() + " " + s.getKey());
                    listOfDoneSubject.add(s.getKey());
                    // Keys must parse as integers, or a NumberFormatException is thrown. Key "3"
                    // stores "3" in listOfDoneSubject and 2 in listOfDone, a zero-based list
                    // position.
                    item = (Integer.valueOf(s.getKey())-1);
                    Log.i(TAG, "Value = " + item);
                    listOfDone.add(item);
                }
                t.run();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The chapters are still listed, with no done markers.
                t.run();
            }
        };

        // A single-value listener fires once with the current data and then detaches, so onRestart
        // must register it again.
        mQuery.addListenerForSingleValueEvent(mQueryValueListener);
    }

    private void runNumberOfRepeats(){
        repeatValueListener = new ValueEventListener() {
            int item;
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot s : dataSnapshot.getChildren()) {
                    Log.i(TAG, "Value = " + numberOfRepeats);
                    FlashcardRepeat flashcardRepeat = s.getValue(FlashcardRepeat.class);
                    // An entry counts as due when its time lies before frh.getDateInMillis(); a
                    // null entry value would throw here.
                    if(frh.getDateInMillis() > flashcardRepeat.getTime()){
                        numberOfRepeats ++;
                    }
                }
                // Triggers onPrepareOptionsMenu, which shows the new count in the first menu
                // item's title.
                invalidateOptionsMenu();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        repeatsRef.addListenerForSingleValueEvent(repeatValueListener);
    }




    /**Metoda tworząca menu podczas startup'u activity**/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_flashcards, menu);
        this.menu = menu;

        // Only a signed-in user gets an enabled repetitions item; onPrepareOptionsMenu still
        // disables it while the count is zero.
        if (user != null) {
            menu.getItem(0).setEnabled(true);
            menu.getItem(0).setTitle("Powtórki");
        }
        else{
            menu.getItem(0).setEnabled(false);
        }
        this.menu = menu;
        return true;
    }

    /**metoda wywoływana za kazdym razem kiedy uzyjemy metody {@link Activity#invalidateOptionsMenu()}
     * co odswieza menu **/

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (user != null) {
            menu.getItem(0).setEnabled(true);
            // With 3 due repeats the title becomes "Powtórki: 3"; with 0 the item is disabled and
            // keeps its previous title.
            if (numberOfRepeats > 0) {
                menu.getItem(0).setTitle("Powtórki: " + numberOfRepeats);
            }
            else{
                menu.getItem(0).setEnabled(false);
            }
        }
        else{
            menu.getItem(0).setEnabled(false);
        }
        this.menu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    private void showOption(){
        menu.findItem(R.id.action_repeat).setTitle("test");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_repeat:
                // Position -1 tells goToFlashcards that no chapter was chosen, so the repetitions
                // mode gets no chapter data.
                goToFlashcards(true, -1, "Powtórki");
                return true;
            default:
                return super.onOptionsItemSelected(item);
    }}

    public void goToFlashcards(boolean isRepeating, int position, String subjectTitle) {
        intent = new Intent(this, FicheActivity.class);
        Bundle sendBundle = new Bundle();
        // For a real position, the chapter object and its index as text, for example "2", are
        // sent; link, name and whereToGo are always forwarded.
        if (position != -1) {
            sendBundle.putSerializable(StaticData.SUBJECT_DATA, subjecListAdapter.getTitles(position));
            sendBundle.putString(StaticData.NUMBER, Integer.toString(position));
        }
        sendBundle.putString(StaticData.LINK, link);
        sendBundle.putString(StaticData.NAME, name);
        sendBundle.putBoolean(StaticData.IF_REPEATING, isRepeating);
        sendBundle.putString(StaticData.WHERE_TO_GO, whereToGo);
        sendBundle.putString(StaticData.SUBJECT_TITLE, subjectTitle);
        intent.putExtras(sendBundle);
        startActivity(intent);
    }
}
