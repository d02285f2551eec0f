/*
 * Drives the chapter list, knowledge and test screens of class Klasa 4 under Robolectric against
 * the database data the tests expect to find. The tests tap rows and buttons, then check started
 * intents, shown texts, answer colours and result dialogs. Most start the chapter list with the
 * chapters intent, tap a row and continue in the activity it started. ShadowLooper.idleMainLooper
 * lets queued dialogs and database callbacks run before checks.
 */
package pl.talratia.fiche46;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.talratia.fiche46.TestViews.follow;
import static pl.talratia.fiche46.TestViews.start;
import static pl.talratia.fiche46.TestViews.tapRow;
import static pl.talratia.fiche46.TestViews.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import data.Chapter;
import data.StaticData;
import pl.talratia.fiche46.UI.KnowledgeActivity;
import pl.talratia.fiche46.UI.SubjectListActivity;
import pl.talratia.fiche46.UI.TestActivity;

/**
 * The chapter list, the knowledge screen and the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * Every chapter list here is for class Klasa 4 at node klasa4, unless later extras overwrite
     * these.
     */
    static Intent chapters(String whereToGo) {
        return new Intent().putExtra(StaticData.WHERE_TO_GO, whereToGo)
                .putExtra(StaticData.NAME, "Klasa 4").putExtra(StaticData.LINK, "klasa4");
    }

    /** Opens the chapter at the position from the chapter list. */
    static Activity openChapter(String whereToGo, int position) throws Exception {
        SubjectListActivity list = start(SubjectListActivity.class, chapters(whereToGo));
        tapRow(list.findViewById(R.id.subject_list_rv), position);
        return follow(list);
    }

    /**
     * Text of the test's current question.
     */
    static String question(Activity test) {
        return ((TextView) test.findViewById(R.id.question_quiz)).getText().toString();
    }

    @Test
    public void theChapterListShowsTheChaptersAndATapOpensTheMode() {
        // Both modes share the chapter list, so each is checked the same way and differs only in
        // which screen a tap starts.
        for (String whereToGo : Arrays.asList("test", "knowledge")) {
            SubjectListActivity list = start(SubjectListActivity.class, chapters(whereToGo));
            assertTrue(texts(list).containsAll(Arrays.asList("1", "Początki państwa polskiego", "2", "Czasy Piastów")));
            assertFalse(list.mProgressDialog.isShowing());
            tapRow(list.findViewById(R.id.subject_list_rv), 1);
            // Row 1 is the second chapter: its subject is "2" and NUMBER carries "1", while the
            // chapter title, class name and link pass through unchanged.
            Intent intent = shadowOf(list).getNextStartedActivity();
            Class<?> screen = whereToGo.equals("test") ? TestActivity.class : KnowledgeActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            Bundle extras = intent.getExtras();
            assertEquals("2", ((Chapter) extras.getSerializable(StaticData.SUBJECT_DATA)).getSubject());
            assertEquals("klasa4", extras.getString(StaticData.LINK));
            assertEquals("Klasa 4", extras.getString(StaticData.NAME));
            assertEquals(whereToGo, extras.getString(StaticData.WHERE_TO_GO));
            assertEquals("1", extras.getString(StaticData.NUMBER));
            assertEquals("Czasy Piastów", extras.getString(StaticData.SUBJECT_TITLE));
        }
    }

    @Test
    public void withNoNetworkTheChapterListSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how the shadow reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubjectListActivity list = start(SubjectListActivity.class, chapters("test"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.subject_no_internet_tv).getVisibility());
        // With no network, the list must stay empty.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.subject_list_rv)).getChildCount());
    }

    @Test
    public void theKnowledgeScreenShowsOnlyTheChaptersCards() throws Exception {
        Activity knowledge = openChapter("knowledge", 1);
        // Texts are joined by newlines, and the <br> after a bold question shows as a newline, so
        // each card's question and answer match as one string.
        String shown = String.join("\n", texts(knowledge));
        assertTrue(shown.contains("Czasy Piastów"));
        assertTrue(shown.contains("Kto był pierwszym królem Polski?\nBolesław Chrobry, koronowany w 1025 roku."));
        assertTrue(shown.contains("Który król zastał Polskę drewnianą, a zostawił murowaną?\nKazimierz Wielki."));
        // No text from the other chapter may appear.
        assertFalse(shown.contains("Mieszko"));
    }

    @Test
    public void aTestRunScoresTheRightPicksAndCanBeRepeated() throws Exception {
        TestActivity test = (TestActivity) openChapter("test", 0);
        View next = test.findViewById(R.id.navigation_icon);
        // Pressing next with no answer picked only shows a toast.
        next.performClick();
        assertEquals(test.getString(R.string.no_answer_string), ShadowToast.getTextOfLatestToast());

        // The good answers of the chapter's six questions are 1, 2, 3, 1, 2, 3: pick right, wrong, right...
        int[] picks = {1, 1, 3, 2, 2, 1};
        // After the first press of next, the good answer is tinted with this accent colour.
        int accent = ContextCompat.getColor(test, R.color.colorAccent);
        for (int question = 0; question < 6; question++) {
            TestViews.draw(test);
            String[] firstWords = {"W", "Kto", "Skąd", "Gdzie", "Kto", "Czyje"};
            assertTrue(question(test).startsWith(firstWords[question]));
            // The leading 0 makes picks one-based, so pick 1 is answer1. Against good answers 1,
            // 2, 3, 1, 2, 3, the picks 1, 1, 3, 2, 2, 1 are right at questions 0, 2 and 4, giving
            // 3/6.
            RadioButton picked = test.findViewById(new int[]{0, R.id.answer1, R.id.answer2, R.id.answer3}[picks[question]]);
            RadioButton good = test.findViewById(new int[]{R.id.answer1, R.id.answer2, R.id.answer3}[question % 3]);
            picked.setChecked(true);
            // The first press reveals the result: the good answer turns accent-coloured, and only
            // a wrong pick is struck through.
            next.performClick();
            assertEquals(accent, good.getCurrentTextColor());
            assertEquals(picked != good, (picked.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            // The second press moves on and clears the pick and its strike-through. After the last
            // question it leads to the results instead, so that check is skipped.
            next.performClick();
            if (question < 5) {
                assertFalse(picked.isChecked());
                assertEquals(0, picked.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Lets the queued results dialog show before it is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog results = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(results.getWindow().getDecorView()).contains("Ilość poprawnych odpowiedzi: 3/6"));

        // The neutral button starts the test again from its first question.
        results.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestViews.draw(test);
        assertTrue(question(test).startsWith("W"));
        test.findViewById(R.id.answer1).performClick();
        next.performClick();
        next.performClick();
        // In the second run, answer1 on question 0 is right. Then answer3 on questions 1 to 5
        // meets good answers 2, 3, 1, 2, 3 and is right only at questions 2 and 5, again 3 of 6.
        for (int question = 1; question < 6; question++) {
            ((RadioButton) test.findViewById(R.id.answer3)).setChecked(true);
            next.performClick();
            next.performClick();
        }
        ShadowLooper.idleMainLooper();
        results = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(results.getWindow().getDecorView()).contains("Ilość poprawnych odpowiedzi: 3/6"));
        // The positive button closes the test screen.
        results.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(test.isFinishing());
    }

    /**
     * Writes one question with good answer 1 under the given key and subject, then idles the main
     * looper so listeners see it before the test goes on.
     */
    private static void putQuestion(DatabaseReference tests, String key, String subject) {
        Map<String, Object> question = new HashMap<>();
        question.put("subject", subject);
        question.put("question", "Pytanie " + key + "?");
        question.put("answer1", "Tak");
        question.put("answer2", "Nie");
        question.put("answer3", "Nie wiem");
        question.put("ga", "1");
        tests.child(key).setValue(question);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void questionsAddedAfterATestIsLeftReachOnlyTheOpenTest() throws Exception {
        SubjectListActivity list = start(SubjectListActivity.class, chapters("test"));
        tapRow(list.findViewById(R.id.subject_list_rv), 1);
        // A klasa4 test is built from the started intent, left with back and fully destroyed
        // before the next test opens.
        ActivityController<TestActivity> left = Robolectric.buildActivity(TestActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();

        // Klasa 5's chapter gets its first question while its test is open.
        list = start(SubjectListActivity.class, chapters("test").putExtra(StaticData.NAME, "Klasa 5").putExtra(StaticData.LINK, "klasa5"));
        tapRow(list.findViewById(R.id.subject_list_rv), 0);
        TestActivity test = (TestActivity) follow(list);
        DatabaseReference data = FirebaseDatabase.getInstance().getReference().child("Data");
        // Key 8 with subject 2 goes to the chapter of the destroyed klasa4 test, and key 1 with
        // subject 1 goes to the open klasa5 test's chapter.
        putQuestion(data.child("klasa4/Test"), "8", "2");
        putQuestion(data.child("klasa5/Test"), "1", "1");
        TestViews.draw(test);
        assertTrue(question(test).startsWith("Pytanie 1?"));
        // The open test shows the new question, and no dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both writes are removed again, leaving the data as it was before this test.
        data.child("klasa4/Test/8").setValue(null);
        data.child("klasa5/Test").setValue(null);
    }
}
