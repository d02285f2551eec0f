/*
 * Shows flashcards one at a time from the Firebase Realtime Database under Data/<link>/Fiszki.
 * Cards are kept either when they belong to the chosen chapter or, in repeat mode, when their id
 * is among the user's due records under Users/<uid>/Repeats. onCreate reads the intent extras and
 * starts loading. In repeat mode it first reads the due records and only then attaches the card
 * listener. The listener fills the parallel lists mFlashcardIds and questions, and FicheHelper
 * tracks the position in them. The buttons reveal the answer, store a repeat record whose level is
 * reset or raised, and advance the helper. On the last card, the next button marks the chapter
 * finished and closes the screen.
 */
package pl.talratia.fiche46.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import data.Chapter;
import data.DataFunctions;
import data.FicheHelper;
import data.FicheQuestion;
import data.FlashcardRepeat;
import data.FlashcardRepetitionHelper;
import data.StaticData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.talratia.fiche46.R;

public class FicheActivity extends AppCompatActivity {

    @BindView(R.id.check_icon)
    ImageView checkIcon;
    @BindView(R.id.fiche_answer)
    TextView ficheAnswer;
    @BindView(R.id.input_counter)
    TextView inputCounter;
    @BindView(R.id.next_icon)
    ImageView nextIcon;
    @BindView(R.id.iknow_icon)
    ImageView iknowIcon;
    @BindView(R.id.idk_icon)
    ImageView idkIcon;
    @BindView(R.id.fiche_clayout)
    ConstraintLayout ficheClayout;
    @BindView(R.id.no_internet)
    TextView noInternet;
    @BindView(R.id.fiche_question)
    TextView ficheQuestion;
    @BindView(R.id.knowledge_title_tv)
    TextView knowledgeTitleTv;
    @BindView(R.id.knowledge_title_iv)
    ImageView knowledgeTitleIv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static List<Chapter> chapters = new ArrayList<>();
    String link;
    private Chapter chapter;
    String name;
    String title;
    String value;
    /**
     * Static and shared by every instance: set to 0 in onCreate and to 3 once helper reports the
     * end of the questions, which is the value the next button checks before finishing.
     */
    public static int STATUS;
    ProgressDialog mProgressDialog;
    Activity thisActivity;
    private FicheHelper helper;
    private static final String TAG = "ficheActivity";
    private String text;
    /**
     * Parallel to questions: the database key at index i belongs to the card at index i, which is
     * how change and removal events find the card to update.
     */
    private List<String> mFlashcardIds = new ArrayList<>();
    private List<FicheQuestion> questions = new ArrayList<>();
    String whereToGo;
    /**
     * Static flag that makes only the first matching card fill the question and answer views; it
     * is reset in onCreate so a new screen shows its own first card.
     */
    private static boolean databaseStatus;
    Boolean isRepeating;
    private FirebaseAuth mAuth;
    DatabaseReference myRef;
    Query mQuery;
    FlashcardRepeat fr;
    FlashcardRepetitionHelper frh;
    boolean isLogged, downloadRepeats;
    /**
     * Ids of due cards, filled in the same order as frList, so the index of an id here is the
     * index of its repeat record there.
     */
    List<Long> listOfSubjectToRepeat;
    DatabaseReference mFlashcardsReference;
    private InterstitialAd mInterstitialAd;
    ValueEventListener mQueryValueListener;
    List<FlashcardRepeat> frList = new ArrayList<>();
    ValueEventListener mPostListener;
    ChildEventListener mFicheListener;
    /**
     * The body only attaches the card listener; it is started through run, which executes it on
     * the calling thread.
     */
    Thread t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiche2);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        isLogged = false;
        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient));

        helper = new FicheHelper();

        databaseStatus = false;
        fr = new FlashcardRepeat();

        frh = new FlashcardRepetitionHelper();

        // The extras must be present; outside repeat mode they also carry the chapter number and
        // the Chapter object used to filter cards, while repeat mode uses "0" and an empty
        // Chapter.
        Bundle bn = getIntent().getExtras();
        if(!bn.getBoolean(StaticData.IF_REPEATING)){
            value = bn.getString(StaticData.NUMBER);
            chapter = (Chapter) bn.getSerializable(StaticData.SUBJECT_DATA);
            downloadRepeats = true;
        } else {
            value = "0";
            chapter = new Chapter();
            downloadRepeats = false;
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_flashcards));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Log.d(TAG, "chapter:" + chapter.getSubject());

        mAuth = FirebaseAuth.getInstance();

        STATUS = 0;
        link = bn.getString(StaticData.LINK);
        title = bn.getString(StaticData.SUBJECT_TITLE);
        name = bn.getString(StaticData.NAME);
        isRepeating = bn.getBoolean(StaticData.IF_REPEATING);
        whereToGo = bn.getString(StaticData.WHERE_TO_GO);
        getSupportActionBar().setSubtitle(name);
        getSupportActionBar().setTitle(R.string.title_activity_fiche);
        knowledgeTitleTv.setText(title);
        thisActivity = this;
        frList = new ArrayList<FlashcardRepeat>();
        listOfSubjectToRepeat = new ArrayList<>();

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Any active network counts as connected; without one, the content is hidden behind a
        // message, but loading still starts below.
        boolean isConnected = activeNetwork != null;

        if(!isConnected){
            ShowNoInternet();

        } else {
            ShowProgressDialog();
        }

        // Builds the header image name from link and value, e.g. link "Bio" and value "2" give
        // "bio_2"; getIdentifier returns 0 when no such drawable exists, and then the image view
        // is left unchanged.
        String drawableName = (link + "_" + value);
        drawableName = drawableName.toLowerCase();

        int resID = getResources().getIdentifier(drawableName , "drawable", getPackageName());

        if (resID != 0) {
            Picasso.get().load(resID).placeholder(resID).fit().into(knowledgeTitleIv);
        }

        mFlashcardsReference = FirebaseDatabase.getInstance().getReference().child("Data").child(link).child("Fiszki");

        FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();
        isLogged = currentFirebaseUser != null;
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // myRef and mQuery are set only for a signed-in user, and every later write through them
        // is guarded by isLogged.
        if (isLogged) {
            myRef = database.getReference().child("Users").child(currentFirebaseUser.getUid()).child("Repeats");
            mQuery = myRef;
        }

        t = new Thread(new Runnable() {
            @Override
            public void run() {
                getListOfFiche(mFlashcardsReference, chapter.getSubject());
            }
        });

        if(isRepeating){

            //POWTARZANIE FISZEK
            //pobieramy tutaj liste kluczy (pol id) ktore trzeba powtorzyc
            mQueryValueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Collects the records whose stored time is earlier than
                    // frh.getDateInMillis(); e.g. a stored time of 1000 against a current value of
                    // 2000 is due. The key, parsed as a Long, goes into listOfSubjectToRepeat and
                    // the record into frList at the same position.
                    for (DataSnapshot child: dataSnapshot.getChildren()) {
                        Log.i(TAG,"Value = " + child.getValue() + " " + child.getKey());
                        FlashcardRepeat frTmp = child.getValue(FlashcardRepeat.class);
                        if( frh.getDateInMillis() > frTmp.getTime() ) {
                            Log.i(TAG, "Times = " + frh.getDateInMillis() + frTmp.getTime());
                            listOfSubjectToRepeat.add(Long.valueOf(child.getKey()));
                            Log.i(TAG,"key = " + child.getKey());
                            frList.add(child.getValue(FlashcardRepeat.class));
                        }
                    }

                    // Cards are loaded only after the due ids are known, because onChildAdded
                    // filters on listOfSubjectToRepeat.
                    t.run();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    hideProgressDialog();
                }
            };

            // A single read of all the user's repeat records, not a lasting listener.
            mQuery.addListenerForSingleValueEvent(mQueryValueListener);
        } else {
            t.run();
        }

        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkIconClicked();
            }
        });

        idkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextIcon();

                // A record is written only while helper.isAreWeRepeating() is false and the user
                // is signed in. It is keyed by the card id, so it replaces any earlier record for
                // that card with level 0 and the date that frh gives for level 0.
                helper.wrongAnswer();
                //FIREBASE
                if(!helper.isAreWeRepeating()) {
                    if (isLogged) {

                        // POWTARZANIE FISZEK dodajemy flashcard z najnizszym poziomem czyli 0
                        fr = new FlashcardRepeat();

                        fr.setId(questions.get(helper.getCurrentQuestion()).getId());
                        //subject
                        fr.setSubject(questions.get(helper.getCurrentQuestion()).getSubject());
                        //level
                        fr.setLevel(0);
                        //time
                        fr.setTime(frh.getNextRepeatDate(0));

                        myRef.child(String.valueOf(questions.get(helper.getCurrentQuestion()).getId())).setValue(fr.toMap());
                    }
                }

                // The record above has to be written before this call, because it reads the card
                // at the index that nextQuestion is about to move.
                helper.nextQuestion();

                // After the last card, STATUS becomes 3, so the next button finishes the screen
                // instead of showing another card.
                if (helper.isEndOfQuestions()){
                    idkIcon.setImageResource(R.drawable.ic_idk);
                    idkIcon.setColorFilter(0);
                    STATUS = 3;
                }
                showLogs();
            }
        });

        iknowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                helper.goodAnswer();

                if(!helper.isAreWeRepeating()) {
                    //FIREBASE
                    long currentLevel = 0L;
                    // In repeat mode the current level comes from the card's due record, found
                    // through the shared index of listOfSubjectToRepeat and frList; otherwise it
                    // starts at 0.
                    if (isRepeating) {
                        currentLevel = frList.get(listOfSubjectToRepeat.indexOf(questions.get(helper.getCurrentQuestion()).getId())).getLevel();
                    }
                    if (isLogged) {

                        fr = new FlashcardRepeat();

                        fr.setId(questions.get(helper.getCurrentQuestion()).getId());
                        //subject
                        fr.setSubject(questions.get(helper.getCurrentQuestion()).getSubject());
                        //level
                        fr.setLevel(currentLevel + 1);
                        //time
                        int newLevel = (int) currentLevel + 1;
                        // The level goes up by one and the next date is taken for the new level,
                        // e.g. a stored level 2 becomes level 3 with getNextRepeatDate(3).
                        fr.setTime(frh.getNextRepeatDate(newLevel));

                        myRef.push().getKey();
                        myRef.child(String.valueOf(questions.get(helper.getCurrentQuestion()).getId())).setValue(fr.toMap());
                    }
                }
                helper.nextQuestion();

                showLogs();

                if (helper.isEndOfQuestions()) {
                    idkIcon.setImageResource(R.drawable.ic_idk);
                    idkIcon.setColorFilter(0);
                    STATUS = 3;
                }
                showNextIcon();
            }
        });

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished chapter is recorded only outside repeat mode and only for a signed-in
                // user, using the subject of the first card, which needs at least one loaded card.
                if(STATUS == 3){
                    if(!isRepeating) {
                        if(isLogged) {
                            // FIREBASE - aktualizacja wartosci finished chapters
                            FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();
                            FirebaseDatabase.getInstance().getReference().child("Users").child(currentFirebaseUser.getUid())
                                    .child("FinishedChapters").child(String.valueOf(questions.get(0).getSubject())).setValue("Done");
                        }
                    }

                    // The interstitial is shown only if it has finished loading; either way the
                    // activity then finishes.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                    thisActivity.finish();

                } else {
                    showNextQuestion();
                }
            }
        });

    }

    /**
     * Reveals the answer and swaps the check button for the two self-rating buttons.
     */
    public void checkIconClicked(){
        checkIcon.setVisibility(View.GONE);
        idkIcon.setVisibility(View.VISIBLE);
        iknowIcon.setVisibility(View.VISIBLE);
        ficheAnswer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the rating buttons so each card is rated once before the next button can be used.
     */
    public void showNextIcon(){
        nextIcon.setVisibility(View.VISIBLE);
        idkIcon.setVisibility(View.GONE);
        iknowIcon.setVisibility(View.GONE);
    }

    /**
     * Resets the controls to the unanswered state and fills the views from the card at helper's
     * current index, which must be within questions.
     */
    public void showNextQuestion() {

        nextIcon.setVisibility(View.GONE);
        checkIcon.setVisibility(View.VISIBLE);
        ficheAnswer.setVisibility(View.GONE);

        // The order id comes first and the question is wrapped in bold tags; the text then passes
        // through DataFunctions.getHtmlText before Html.fromHtml renders it.
        text = questions.get(helper.getCurrentQuestion()).getOrderid() + " <b>" + questions.get(helper.getCurrentQuestion()).getQuestion() + "</b>";
        text = DataFunctions.getHtmlText(text);
        ficheQuestion.setText(Html.fromHtml(text));
        ficheAnswer.setText(Html.fromHtml(DataFunctions.getHtmlText(questions.get(helper.getCurrentQuestion()).getAnswer())));
        // The counter is one-based, e.g. index 0 of 5 cards shows "1/5".
        inputCounter.setText(helper.getCurrentQuestion() + 1 + "/" + helper.getNumberOfQuestions());

    }

    /**
     * The dialog is created on the first call and reused afterwards, so hideProgressDialog can
     * always reach the same instance.
     */
    public void ShowProgressDialog(){
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void showLogs(){
        Log.d("obecne pytanie", String.valueOf(helper.getCurrentQuestion()));
        Log.d("lista zlych odpowiedzi", String.valueOf(helper.getCurrentWrongQuestion()));
        Log.d("liczba pytan", String.valueOf(helper.getNumberOfQuestions()));
        Log.d("czy powtarzamy", String.valueOf(helper.isAreWeRepeating()));
        Log.d("koniec odpowiedzi", String.valueOf(helper.isEndOfQuestions()));
    }

    public void ShowNoInternet(){

        noInternet.setVisibility(View.VISIBLE);
        ficheClayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Attaches a lasting child listener: Firebase calls onChildAdded once for every existing card
     * and then again for each card added later, so questions grows while the user is already
     * studying.
     */
    public void getListOfFiche(DatabaseReference mFlashcardsReference, String chapter) {

        this.mFlashcardsReference = mFlashcardsReference;
        // Kept so that onDestroy can remove it.
        mFicheListener = mFlashcardsReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {

                FicheQuestion fiche = dataSnapshot.getValue(FicheQuestion.class);

                // In repeat mode a card is kept only if its id is among the due ids; otherwise it
                // is kept when its subject equals the chapter passed in, and Objects.equals also
                // accepts two nulls.
                if(isRepeating) {
                    if( listOfSubjectToRepeat.contains(fiche.getId())) {
                         mFlashcardIds.add(dataSnapshot.getKey());
                         questions.add(fiche);
                         Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                         // The count is updated for every kept card, so the total in the counter
                         // can grow after the first card is shown.
                         helper.setNumberOfQuestions(questions.size());

                         // Only the first kept card fills the views and closes the progress
                         // dialog; if no card matches, the dialog stays until it is cancelled or
                         // the activity is destroyed.
                         if (!databaseStatus) {
                             databaseStatus = true;

                             text = questions.get(helper.getCurrentQuestion()).getOrderid() + " <b>" + questions.get(helper.getCurrentQuestion()).getQuestion() + "</b>";
                             text = DataFunctions.getHtmlText(text);
                             ficheQuestion.setText(Html.fromHtml(text));

                             ficheAnswer.setText(Html.fromHtml(DataFunctions.getHtmlText(questions.get(helper.getCurrentQuestion()).getAnswer())));
                             hideProgressDialog();
                         }

                         inputCounter.setText(helper.getCurrentQuestion() + 1 + "/" + helper.getNumberOfQuestions());
                     }
                 } else {
                     if (Objects.equals(chapter, fiche.getSubject())) {
                         mFlashcardIds.add(dataSnapshot.getKey());
                         questions.add(fiche);
                         Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                         helper.setNumberOfQuestions(questions.size());

                         if (!databaseStatus) {
                             databaseStatus = true;

                             text = questions.get(helper.getCurrentQuestion()).getOrderid() + " <b>" + questions.get(helper.getCurrentQuestion()).getQuestion() + "</b>";
                             text = DataFunctions.getHtmlText(text);
                             ficheQuestion.setText(Html.fromHtml(text));

                             ficheAnswer.setText(Html.fromHtml(DataFunctions.getHtmlText(questions.get(helper.getCurrentQuestion()).getAnswer())));
                             inputCounter.setText(helper.getCurrentQuestion() + "/" + helper.getNumberOfQuestions());
                             hideProgressDialog();
                         }

                         inputCounter.setText(helper.getCurrentQuestion() + 1 + "/" + helper.getNumberOfQuestions());
                     }
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());

                // A card has changed, use the key to determine if we are displaying this
                // card and if so replace it.
                FicheQuestion newFiche = dataSnapshot.getValue(FicheQuestion.class);
                String fichaKey = dataSnapshot.getKey();

                // The key is looked up in mFlashcardIds; keys of cards that were filtered out
                // return -1 and are only logged.
                int fichaIndex = mFlashcardIds.indexOf(fichaKey);
                if (fichaIndex > -1) {
                    // Replace with the new data
                    questions.set(fichaIndex, newFiche);


                } else {
                    Log.w(TAG, "onChildChanged:unknown_child:" + fichaKey);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());

                // A card has been removed, use the key to determine if we are displaying this
                // card and if so remove it.
                String fichaKey = dataSnapshot.getKey();

                // Both parallel lists must lose the same index so that keys and cards stay
                // aligned; helper's count follows the new size.
                int fichaIndex = mFlashcardIds.indexOf(fichaKey);
                if (fichaIndex > -1) {
                    // Remove data from the list of card ids
                    mFlashcardIds.remove(fichaIndex);
                    // Remove data from the list of cards
                    questions.remove(fichaIndex);
                    helper.setNumberOfQuestions(questions.size());

                } else {
                    Log.w(TAG, "onChildRemoved:unknown_child:" + fichaKey);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                // Moves are only logged; questions keeps the order in which the cards were added.
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());

                FicheQuestion movedFiche = dataSnapshot.getValue(FicheQuestion.class);
                String fichaKey = dataSnapshot.getKey();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the dialog is closed and a short toast is shown, and no cards
                // are added.
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Failed to load comments.",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when a repeat session is left before its due cards have loaded.
        if (mFicheListener != null) {
            mFlashcardsReference.removeEventListener(mFicheListener);
        }
        // Closes a dialog that is still showing so it does not outlive the activity.
        hideProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, enabled in onCreate, closes this screen like the back button.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
