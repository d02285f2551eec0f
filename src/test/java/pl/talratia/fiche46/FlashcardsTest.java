/*
 * Checks the chapter list and flashcard screens under Robolectric. Each test opens the list with
 * TestViews.start, taps a row, starts the requested screen with follow, and rates cards through
 * answer. The signed-in tests first sign in through the main menu. They then read
 * Users/uid/Repeats and Users/uid/FinishedChapters in the Firebase database to see what a session
 * stored. The repeat test also seeds that path with putRepeat. The last test steps FicheHelper
 * directly, with no screen.
 */
package pl.talratia.fiche46;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.talratia.fiche46.TestViews.follow;
import static pl.talratia.fiche46.TestViews.read;
import static pl.talratia.fiche46.TestViews.start;
import static pl.talratia.fiche46.TestViews.tapRow;
import static pl.talratia.fiche46.TestViews.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import data.FicheHelper;
import data.FlashcardRepetitionHelper;
import data.StaticData;
import pl.talratia.fiche46.UI.FicheActivity;
import pl.talratia.fiche46.UI.FicheListActivity;
import pl.talratia.fiche46.UI.MainActivity;

/**
 * Flashcard chapters, the flashcard session and the repeat session, signed out and signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

    /**
     * Extras that open class four's chapters. The name is expected back as the list's subtitle and
     * in the chapter intents it starts.
     */
    private static final Intent CHAPTERS = new Intent().putExtra(StaticData.NAME, "Klasa 4").putExtra(StaticData.LINK, "klasa4");

    /** Signs in through the main screen's menu and gives the new uid. */
    static String signIn() {
        // The login item is expected to sign in at once. With no signed-in user, getCurrentUser
        // would give null and getUid would throw.
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.action_login);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static MenuItem repeats(Activity list) {
        // The toolbar's first item is the repeat action; its enabled state and its title, a count
        // of due repeats, are what tests check.
        return ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().getItem(0);
    }

    static String shown(Activity fiche, int id) {
        return ((TextView) fiche.findViewById(id)).getText().toString();
    }

    /** Shows the answer, rates the card and moves on. */
    static void answer(Activity fiche, boolean known) {
        // Reveals the answer before rating. The assertion makes sure no card is rated while its
        // answer is hidden.
        fiche.findViewById(R.id.check_icon).performClick();
        assertEquals(View.VISIBLE, fiche.findViewById(R.id.fiche_answer).getVisibility());
        fiche.findViewById(known ? R.id.iknow_icon : R.id.idk_icon).performClick();
        fiche.findViewById(R.id.next_icon).performClick();
        // Runs the work the taps posted, so the next assertion sees the settled screen.
        ShadowLooper.idleMainLooper();
    }

    static void putRepeat(String uid, long id, long level, long time) {
        // Builds an entry with the fields the tests read back: id, subject, level and a due time
        // in milliseconds.
        Map<String, Object> repeat = new HashMap<>();
        repeat.put("id", id);
        repeat.put("subject", "1");
        repeat.put("level", level);
        repeat.put("time", time);
        FirebaseDatabase.getInstance().getReference().child("Users/" + uid + "/Repeats/" + id).setValue(repeat);
    }

    @Test
    public void signedOutASessionBringsWrongCardsBackUntilKnown() throws Exception {
        FicheListActivity list = start(FicheListActivity.class, CHAPTERS);
        assertTrue(texts(list).contains("Początki państwa polskiego"));
        assertFalse(repeats(list).isEnabled());
        tapRow(list.findViewById(R.id.rv_list), 0);
        Activity fiche = follow(list);

        // The counter reads position/total, so 1/3 is the first of three cards.
        assertEquals("1/3", shown(fiche, R.id.input_counter));
        assertEquals("1 W którym roku Mieszko I przyjął chrzest?", shown(fiche, R.id.fiche_question));
        answer(fiche, false);
        assertEquals("2/3", shown(fiche, R.id.input_counter));
        assertEquals("Dobrawa,\nczeska księżniczka.", shown(fiche, R.id.fiche_answer));
        answer(fiche, true);
        answer(fiche, true);
        // After the third card, card 1 comes back because it was answered wrong, and the counter
        // shows 1/3 again.
        assertEquals("1/3", shown(fiche, R.id.input_counter));
        answer(fiche, false);
        // A second wrong answer keeps card 1 in the round. The right answer after it ends the
        // session.
        assertEquals("1/3", shown(fiche, R.id.input_counter));
        answer(fiche, true);
        assertTrue(fiche.isFinishing());
    }

    @Test
    public void signedInASessionWritesRepeatsAndTheFinishedChapter() throws Exception {
        String uid = signIn();
        // Uses a controller instead of start so the same list can be restarted below. signIn has
        // already run start, which initializes FirebaseApp.
        ActivityController<FicheListActivity> controller = Robolectric.buildActivity(FicheListActivity.class, CHAPTERS).setup();
        ShadowLooper.idleMainLooper();
        FicheListActivity list = controller.get();
        assertFalse(repeats(list).isEnabled());
        tapRow(list.findViewById(R.id.rv_list), 0);
        Activity fiche = follow(list);
        answer(fiche, false);
        answer(fiche, true);
        answer(fiche, true);
        answer(fiche, true);
        assertTrue(fiche.isFinishing());

        FlashcardRepetitionHelper times = new FlashcardRepetitionHelper();
        Map<?, ?> wrong = (Map<?, ?>) read("Users/" + uid + "/Repeats/1");
        assertEquals("1", wrong.get("subject"));
        // Card 1 keeps level 0 even though its second showing was answered right. Card 3, known at
        // first sight, gets level 1.
        assertEquals(0L, wrong.get("level"));
        assertEquals(times.getNextRepeatDate(0), wrong.get("time"));
        Map<?, ?> right = (Map<?, ?>) read("Users/" + uid + "/Repeats/3");
        assertEquals(3L, right.get("id"));
        assertEquals(1L, right.get("level"));
        assertEquals(times.getNextRepeatDate(1), right.get("time"));
        assertEquals("Done", read("Users/" + uid + "/FinishedChapters/1"));

        // Stop and restart make the list show the chapter's done mark.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        list = controller.get();
        View done = list.findViewById(R.id.done_view);
        assertEquals(View.VISIBLE, done.getVisibility());
        tapRow(list.findViewById(R.id.rv_list), 0);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(again.getWindow().getDecorView()).contains(list.getString(R.string.run_flashcards)));
        // Tapping a finished chapter only asks; nothing starts until the positive button is
        // pressed.
        assertNull(shadowOf(list).getNextStartedActivity());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FicheActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRepeatSessionTakesOnlyDueCardsAndStoresTheirNewLevel() throws Exception {
        String uid = signIn();
        // Entries at this time are due. past + 100,000,000 ms is about 27.8 hours ahead, so entry
        // 2 is not due.
        long past = System.currentTimeMillis() - 1000;
        putRepeat(uid, 1, 2, past);
        putRepeat(uid, 2, 0, past + 100_000_000);
        putRepeat(uid, 4, 0, past);
        putRepeat(uid, 6, 4, past);
        // Klasa 5's session: the due entries of Klasa 4 come first, yet card 6 keeps its own level.
        FicheListActivity other = start(FicheListActivity.class, new Intent().putExtra(StaticData.NAME, "Klasa 5").putExtra(StaticData.LINK, "klasa5"));
        // Counts the three due entries, 1, 4 and 6, and leaves out entry 2.
        assertEquals("Powtórki: 3", repeats(other).getTitle().toString());
        shadowOf(other).clickMenuItem(R.id.action_repeat);
        Activity fiche = follow(other);
        assertEquals("1/1", shown(fiche, R.id.input_counter));
        answer(fiche, true);
        // Card 6, known, rises from level 4 to 5.
        assertEquals(5L, ((Map<?, ?>) read("Users/" + uid + "/Repeats/6")).get("level"));

        FicheListActivity list = start(FicheListActivity.class, CHAPTERS);
        assertTrue(repeats(list).isEnabled());
        assertEquals("Powtórki: 2", repeats(list).getTitle().toString());
        shadowOf(list).clickMenuItem(R.id.action_repeat);
        fiche = follow(list);
        // Class four's session holds two cards, 1 and 4.
        assertEquals("1/2", shown(fiche, R.id.input_counter));
        assertEquals("1 W którym roku Mieszko I przyjął chrzest?", shown(fiche, R.id.fiche_question));
        answer(fiche, true);
        // Card 4 follows card 1. It is answered wrong, comes back, and is then known.
        assertEquals("1 Kto był pierwszym królem Polski?", shown(fiche, R.id.fiche_question));
        answer(fiche, false);
        answer(fiche, true);
        assertTrue(fiche.isFinishing());

        FlashcardRepetitionHelper times = new FlashcardRepetitionHelper();
        Map<?, ?> known = (Map<?, ?>) read("Users/" + uid + "/Repeats/1");
        // Card 1 rises from level 2 to 3, and its time follows the new level.
        assertEquals(3L, known.get("level"));
        assertEquals(times.getNextRepeatDate(3), known.get("time"));
        // Card 4 stays at level 0 because its first answer this session was wrong.
        assertEquals(0L, ((Map<?, ?>) read("Users/" + uid + "/Repeats/4")).get("level"));
        // Entry 2 was not due, so its time is untouched.
        assertEquals(past + 100_000_000, ((Map<?, ?>) read("Users/" + uid + "/Repeats/2")).get("time"));
        assertNull(read("Users/" + uid + "/FinishedChapters"));
    }

    @Test
    public void aRecreatedChapterListKeepsTheClassName() throws Exception {
        ActivityController<FicheListActivity> controller = Robolectric.buildActivity(FicheListActivity.class, CHAPTERS).setup();
        // recreate rebuilds the activity the way a configuration change does. The class name must
        // survive into the subtitle and the next intent.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        FicheListActivity list = controller.get();
        assertEquals("Klasa 4", list.getSupportActionBar().getSubtitle());
        tapRow(list.findViewById(R.id.rv_list), 1);
        assertEquals("Klasa 4", shadowOf(list).getNextStartedActivity().getStringExtra(StaticData.NAME));
    }

    /** The up arrow navigates to the parent that the manifest gives; Robolectric's host does not move up itself. */
    @Test
    public void theUpArrowLeadsToTheMainScreen() throws Exception {
        // Checks both the chapter list and a chapter screen. The click must be handled (true), and
        // the parent intent must name MainActivity.
        for (AppCompatActivity screen : Arrays.asList(start(FicheListActivity.class, CHAPTERS), (AppCompatActivity) ChaptersTest.openChapter("test", 0))) {
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }

    @Test
    public void ficheHelperRepeatsEachWrongAnswerUntilItIsRight() {
        FicheHelper helper = new FicheHelper();
        helper.setNumberOfQuestions(3);
        helper.wrongAnswer();
        helper.nextQuestion();
        helper.goodAnswer();
        helper.nextQuestion();
        helper.wrongAnswer();
        helper.nextQuestion();
        // Cards 0 wrong, 1 right, 2 wrong. After the last card the helper repeats, starting at
        // card 0.
        assertTrue(helper.isAreWeRepeating());
        assertEquals(0, helper.getCurrentQuestion());
        helper.wrongAnswer();
        helper.nextQuestion();
        assertEquals(0, helper.getCurrentQuestion());
        helper.goodAnswer();
        helper.nextQuestion();
        // With card 0 fixed, the helper jumps to card 2, the other wrong card, and skips card 1.
        assertEquals(2, helper.getCurrentQuestion());
        assertFalse(helper.isEndOfQuestions());
        helper.goodAnswer();
        helper.nextQuestion();
        // With card 2 now right, no wrong card remains and the end is reported.
        assertTrue(helper.isEndOfQuestions());
    }
}
