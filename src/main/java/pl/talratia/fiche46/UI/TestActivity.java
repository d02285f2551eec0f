/*
 * Runs a three-answer quiz for one chapter. Questions are read from Firebase at
 * "Data/<link>/Test", keeping only those whose subject equals the chapter's. onCreate reads the
 * chapter and extras, shows a loading dialog and registers a child listener through
 * getListOfQuestions; the first matching question fills the screen and hides the dialog. The radio
 * buttons record the choice in a TestHelper, and the navigation icon drives a state machine in
 * QUESTION_STATUS: 0 waits for an answer, 1 marks it, 2 loads the next question and 4 shows the
 * score. questions, QUESTION_STATUS and databaseStatus are static, so onCreate resets them for
 * each new screen.
 */
package pl.talratia.fiche46.UI;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.transition.Explode;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codesgood.views.JustifiedTextView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import data.Chapter;
import data.DataFunctions;
import data.StaticData;
import data.TestHelper;
import data.TestQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.talratia.fiche46.R;

public class TestActivity extends AppCompatActivity
{
    //Variable for test logic
    private static int QUESTION_STATUS = 0;
    private static final String TAG = "testactivity";
    /**
     * Static, so shared by every instance; onCreate replaces it with a fresh list. Index i here
     * holds the question whose key is at index i in mQuestionIds.
     */
    private static List<TestQuestion> questions = new ArrayList<>();
    /**
     * Becomes true once the first matching question is on screen, so later arrivals are only
     * appended; onCreate sets it back to false.
     */
    private static boolean databaseStatus = false;


    //UI
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.cardAnswer1) CardView cardAnswer1;
    @BindView(R.id.cardAnswer2) CardView cardAnswer2;
    @BindView(R.id.cardAnswer3) CardView cardAnswer3;
    @BindView(R.id.answer1) RadioButton rbOne;
    @BindView(R.id.answer2) RadioButton rbTwo;
    @BindView(R.id.answer3) RadioButton rbThree;
    @BindView(R.id.test_icon) ImageView testIcon;
    @BindView(R.id.question_quiz) JustifiedTextView questionQuiz;
    @BindView(R.id.group) RadioGroup group;
    @BindView(R.id.test_title) TextView testTitle;
    /**
     * Its background shows the state: ic_iknow while waiting for an answer or check, ic_next after
     * a check with more questions left, and ic_idk after the last question.
     */
    @BindView(R.id.navigation_icon) ImageView navigationIcon;


    TextView chapterView;
    CardView cardViewFriend;

    private String text;
    /**
     * Number parsed from the current question's getGa and handed to helper.setCurrentGoodAnswer;
     * state 1 maps it to a button through getCheckedButtonId.
     */
    private int goodAnswer;
    private TestHelper helper;

    private DatabaseReference mQuestionsReference;
    private ChildEventListener mQuestionsListener;
    private FirebaseDatabase myDatabase;

    private ProgressDialog mProgressDialog;

    String title;
    String name;
    String link;
    String whereToGo;
    String value;

    private Chapter chapter;
    /**
     * Firebase keys of the matching questions, kept in the same order as questions.
     */
    private List<String> mQuestionIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        helper = new TestHelper();
        // The static flag would otherwise still be true from an earlier TestActivity, and the
        // first question would never be shown.
        databaseStatus = false;

        // CHAPTER
        Bundle bundle = getIntent().getExtras();
        // The Chapter serialised by SubjectListActivity; its getSubject is the filter passed to
        // getListOfQuestions.
        chapter = (Chapter) bundle.getSerializable(StaticData.SUBJECT_DATA);

        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient));
        // Reset for the same reason, since the static state outlives the previous screen.
        QUESTION_STATUS = 0;

        title = bundle.getString(StaticData.SUBJECT_TITLE);
        name = bundle.getString(StaticData.NAME);
        link = bundle.getString(StaticData.LINK);
        whereToGo = bundle.getString(StaticData.WHERE_TO_GO);
        value = bundle.getString(StaticData.NUMBER);

        testTitle.setText(title);
        if (whereToGo.equals("knowledge"))
        {
            getSupportActionBar().setTitle(R.string.knowledge);
        }
        else
        {
            getSupportActionBar().setTitle(R.string.test);
        }

        getSupportActionBar().setSubtitle(name);

        // For example, link "Bio" with number "3" gives "bio_3", looked up as a drawable name in
        // this package.
        String stringIdentifier = link + "_" + value;
        String lowerString = stringIdentifier.toLowerCase();
        int identifier = getResources().getIdentifier(lowerString, "drawable", getPackageName());

        // getIdentifier returns 0 when no such drawable exists, and the icon is then left as the
        // layout defines it.
        if (identifier != 0)
        {
            Picasso.get().load(identifier).placeholder(identifier).fit().into(testIcon);
        }

        // Explode transitions exist only from API 21 (Lollipop), so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }

        //Firebase initialization
        myDatabase = FirebaseDatabase.getInstance();
        // A new list, so questions loaded by an earlier instance are not shown again.
        questions = new ArrayList<>();
        mQuestionsReference = myDatabase.getReference().child("Data").child(link).child("Test");
        showProgressDialog();

        questionQuiz = findViewById(R.id.question_quiz);
        // Questions arrive asynchronously. Until the first match, the buttons keep their layout
        // text and QUESTION_STATUS stays 0.
        getListOfQuestions(mQuestionsReference, chapter.getSubject());

        //DATA
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Checking one button unchecks the other two by hand. Those calls fire this
                // listener again with isChecked false, which the code ignores, so only the newly
                // checked button changes the helper.
                switch (compoundButton.getId())
                {
                    case R.id.answer1:
                        if (isChecked)
                        {
                            // Only the move from 0 to 1 happens here. If a choice is made in state
                            // 2 or 4, the helper's answer changes but the state does not, so that
                            // choice is never scored.
                            if (QUESTION_STATUS == 0)
                            {
                                QUESTION_STATUS = 1;
                            }

                            helper.setCheckedAnswer(1);

                            rbTwo.setChecked(false);
                            rbThree.setChecked(false);
                        }
                        break;
                    case R.id.answer2:
                        if (isChecked)
                        {
                            helper.setCheckedAnswer(2);

                            if (QUESTION_STATUS == 0)
                            {
                                QUESTION_STATUS = 1;
                            }

                            rbOne.setChecked(false);
                            rbThree.setChecked(false);
                        }
                        break;
                    case R.id.answer3:
                        if (isChecked)
                        {
                            helper.setCheckedAnswer(3);

                            if (QUESTION_STATUS == 0)
                            {
                                QUESTION_STATUS = 1;
                            }

                            rbOne.setChecked(false);
                            rbTwo.setChecked(false);
                        }
                }
            }
        };

        rbOne.setOnCheckedChangeListener(listener);
        rbTwo.setOnCheckedChangeListener(listener);
        rbThree.setOnCheckedChangeListener(listener);

        //PRZEJSCIE
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (QUESTION_STATUS)
                {
                    case 0:
                        //0 - nie ma odpowiedzi - NIC
                        //wybierz odpowiedz
                        Toast.makeText(TestActivity.this, R.string.no_answer_string, Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        //1 - jest odpowiedz i nie sprawdzona - sprawdz czy dobra
                        RadioButton button = findViewById(helper.getCheckedButtonId(helper.getCheckedAnswer()));
                        RadioButton goodButton = findViewById(helper.getCheckedButtonId(helper.getCurrentGoodAnswer()));

                        // On a right answer, the pick is tinted with the accent colour and the
                        // counter rises. On a wrong one, the pick is struck through and the
                        // correct button is tinted instead.
                        if (helper.checkCorrectAnswer())
                        {
                            button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                            helper.setCorrectAnswerCounter();
                        }
                        else
                        {
                            button.setPaintFlags(button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            goodButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        }

                        helper.setCurrentQuestion();

                        // The test ends when getCurrentQuestion equals getQuestionCounter, the
                        // number of matching questions loaded; for example, 5 and 5 leads to state
                        // 4. Otherwise state 2 waits for the tap that shows the question at that
                        // index.
                        if (helper.getCurrentQuestion() != helper.getQuestionCounter())
                        {
                            navigationIcon.setBackgroundResource(R.drawable.ic_next);
                            QUESTION_STATUS = 2;
                        }
                        else
                        {
                            navigationIcon.setBackgroundResource(R.drawable.ic_idk);
                            QUESTION_STATUS = 4;
                        }
                        break;

                    case 2:
                        //2 - jest sprawdzona odp

                        ResetAnswerButtons();

                        // The previous colours and strike-through were cleared just above; the
                        // texts of the question at getCurrentQuestion now replace the old ones.
                        rbOne.setText(questions.get(helper.getCurrentQuestion()).getAnswer1());
                        rbTwo.setText(questions.get(helper.getCurrentQuestion()).getAnswer2());
                        rbThree.setText(questions.get(helper.getCurrentQuestion()).getAnswer3());

                        // Integer.valueOf throws NumberFormatException if the stored text is not a
                        // whole number.
                        goodAnswer = Integer.valueOf(questions.get(helper.getCurrentQuestion()).getGa());

                        helper.setCurrentGoodAnswer(goodAnswer);

                        String htmlPostText = DataFunctions.getHtmlText(questions.get(helper.getCurrentQuestion()).getQuestion());
                        // getHtmlText's result goes through Html.fromHtml so its markup is
                        // rendered as styled text.
                        questionQuiz.setText(Html.fromHtml(htmlPostText));

                        navigationIcon.setBackgroundResource(R.drawable.ic_iknow);

                        QUESTION_STATUS = 0;
                        break;

                    case 4:
                        //4 KONEIC TESTU

                        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                        // The score reads correct over total; 3 right out of 5 shows "3/5".
                        String message = "Ilość poprawnych odpowiedzi: " + String.valueOf(helper.getCorrectAnswerCounter()) + "/" + helper.getQuestionCounter();
                        String title = "Wyniki";

                        // Chain together various setter methods to set the dialog characteristics
                        builder.setMessage(message)
                                .setTitle(title);

                        builder.setPositiveButton("Przejdź do menu", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Resets the helper and state, re-registers the listener
                                // (getListOfQuestions removes the previous one first), then closes
                                // the screen.
                                helper.resetData();
                                getListOfQuestions(mQuestionsReference, chapter.getSubject());
                                QUESTION_STATUS = 0;
                                finish();
                            }
                        });
                        builder.setNeutralButton("Powtórz test", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                helper.resetData();
                                // Restarts from index 0 using the questions already in the list,
                                // so nothing is reloaded from the database.
                                text = questions.get(0).getQuestion();
                                text = DataFunctions.getHtmlText(text);
                                questionQuiz.setText(Html.fromHtml(text));
                                rbOne.setText(questions.get(0).getAnswer1());
                                rbTwo.setText(questions.get(0).getAnswer2());
                                rbThree.setText(questions.get(0).getAnswer3());
                                goodAnswer = Integer.valueOf(questions.get(helper.getCurrentQuestion()).getGa());
                                helper.setCurrentGoodAnswer(goodAnswer);
                                navigationIcon.setBackgroundResource(R.drawable.ic_iknow);
                                QUESTION_STATUS = 0;

                                //Resetowanie odpowiedzi
                                ResetAnswerButtons();
                            }
                        });

                        builder.create();
                        builder.create().show();
                        break;

                    // Any other value does nothing.
                    default:
                }
            }
        });

    }


    //BAZA DANYCH
    public void getListOfQuestions(DatabaseReference reference, final String chapter)
    {
        // Only one listener feeds the static list: one added earlier is removed here, the last one
        // in onDestroy.
        if (mQuestionsListener != null)
        {
            // The old field value is still the reference the listener was added to, so it must be
            // used here before being overwritten on the next line.
            mQuestionsReference.removeEventListener(mQuestionsListener);
        }
        mQuestionsReference = reference;
        // use the reference to retrieve a list of questions.
        mQuestionsListener = mQuestionsReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildKey)
            {
                // getValue maps the snapshot's fields onto a TestQuestion.
                TestQuestion tempQuestion = dataSnapshot.getValue(TestQuestion.class);

                // Objects.equals also matches two nulls, so a chapter without a subject keeps
                // questions without one.
                if (Objects.equals(chapter, tempQuestion.getSubject()))
                {
                    String questionKey = dataSnapshot.getKey();
                    // mQuestionIds and questions are always appended together, so a key's index
                    // matches its question's index. onChildChanged and onChildRemoved rely on
                    // this.
                    mQuestionIds.add(questionKey);
                    questions.add(tempQuestion);
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                    // The counter tracks the list size as each match arrives, so the end-of-test
                    // check in state 1 counts everything loaded so far.
                    helper.setQuestionCounter(questions.size());

                    // Only the first match fills the screen; later ones are just appended.
                    if (!databaseStatus)
                    {
                        databaseStatus = true;

                        text = questions.get(helper.getCurrentQuestion()).getQuestion();
                        text = DataFunctions.getHtmlText(text);
                        questionQuiz.setText(Html.fromHtml(text));
                        rbOne.setText(questions.get(helper.getCurrentQuestion()).getAnswer1());
                        rbTwo.setText(questions.get(helper.getCurrentQuestion()).getAnswer2());
                        rbThree.setText(questions.get(helper.getCurrentQuestion()).getAnswer3());

                        goodAnswer = Integer.valueOf(questions.get(helper.getCurrentQuestion()).getGa());
                        helper.setCurrentGoodAnswer(goodAnswer);

                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildKey)
            {
                // A question has changed, use the key to determine if it is
                // already in the list and if so replace it.
                Log.d(TAG, "onChildChanged:" + snapshot.getKey());

                TestQuestion newQuestion = snapshot.getValue(TestQuestion.class);
                String questionKey = snapshot.getKey();

                // Only keys that matched the subject are in mQuestionIds. Changes to questions of
                // other chapters are logged as unknown.
                int questionIndex = mQuestionIds.indexOf(questionKey);
                if (questionIndex > -1) {
                    // Replace with the new data
                    questions.set(questionIndex, newQuestion);
                } else {
                    Log.w(TAG, "onChildChanged:unknown_child:" + questionKey);
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot)
            {
                Log.d(TAG, "onChildRemoved:" + snapshot.getKey());

                String questionKey = snapshot.getKey();
                int questionIndex = mQuestionIds.indexOf(questionKey);
                if (questionIndex > -1) {
                    // Remove data from the list
                    mQuestionIds.remove(questionIndex);
                    // Removing at the same index from both lists keeps keys and questions aligned,
                    // and the counter is updated to the new size.
                    questions.remove(questionIndex);
                    helper.setQuestionCounter(questions.size());

                } else {
                    Log.w(TAG, "onChildRemoved:unknown_child:" + questionKey);
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildKey)
            {
                // A move is only logged; list order stays the order of arrival.
                Log.d(TAG, "onChildMoved:" + snapshot.getKey());
                TestQuestion movedQuestion = snapshot.getValue(TestQuestion.class);
                String questionKey = snapshot.getKey();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
                // A read failure, for example denied permission, logs, hides the loading dialog and
                // shows a toast.
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                // A read failure, such as denied permission, would otherwise leave the loading
                // dialog up with no questions.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Failed to load comments.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog()
    {
        // Created the first time this runs and reused after that.
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    public void hideProgressDialog()
    {
        // The null check covers a screen that never showed the dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the listener stops later database events from writing into a destroyed
        // activity's views. onCreate always registers one through getListOfQuestions.
        mQuestionsReference.removeEventListener(mQuestionsListener);
        hideProgressDialog();
    }


    public void ResetAnswerButtons()
    {
        // Each button returns to black text and is unchecked. setPaintFlags(0) clears the
        // strike-through along with every other paint flag.
        rbOne.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        rbOne.setChecked(false);
        rbOne.setPaintFlags(0);

        rbTwo.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        rbTwo.setChecked(false);
        rbTwo.setPaintFlags(0);

        rbThree.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        rbThree.setChecked(false);
        rbThree.setPaintFlags(0);
    }
}
