/*
 * Reads the chapter, class name, link and chapter title from the starting intent's extras, then
 * listens to the card nodes under that link. Cards arrive one by one, and each whose subject
 * matches the chapter is appended to a shared buffer. The whole buffer is then rendered again into
 * the text view.
 */
package pl.talratia.fiche46.UI;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import data.Chapter;
import data.DataFunctions;
import data.FicheQuestion;
import data.StaticData;

import java.util.Objects;

import pl.talratia.fiche46.R;

/**
 * Shows what one chapter teaches: the question and answer of each of its cards from
 * Data/<link>/Fiszki.
 */
public class KnowledgeActivity extends AppCompatActivity {

    /**
     * Grows with each matching card and is never cleared, so the view always shows every match so
     * far, in arrival order.
     */
    private final StringBuilder text = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient));

        Bundle bundle = getIntent().getExtras();
        // The chapter must be present as SUBJECT_DATA; its subject is the filter applied to every
        // card.
        final Chapter chapter = (Chapter) bundle.getSerializable(StaticData.SUBJECT_DATA);
        getSupportActionBar().setTitle(R.string.knowledge);
        getSupportActionBar().setSubtitle(bundle.getString(StaticData.NAME));
        TextView titleTv = findViewById(R.id.knowledge_title_tv);
        titleTv.setText(bundle.getString(StaticData.SUBJECT_TITLE));
        final TextView knowledgeTv = findViewById(R.id.knowledge_text_tv);

        // The LINK extra names the class node under Data.
        FirebaseDatabase.getInstance().getReference().child("Data").child(bundle.getString(StaticData.LINK)).child("Fiszki")
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                        FicheQuestion fiche = dataSnapshot.getValue(FicheQuestion.class);
                        // Objects.equals also accepts null, so a chapter without a subject matches
                        // only cards without one.
                        if (Objects.equals(chapter.getSubject(), fiche.getSubject())) {
                            // A card with question Q and answer A adds <b>Q</b><br>A<br><br>, so
                            // questions are bold and cards are separated by an empty line.
                            text.append("<b>").append(fiche.getQuestion()).append("</b><br>")
                                    .append(fiche.getAnswer()).append("<br><br>");
                            // getHtmlText turns raw line breaks inside the stored texts into <br>
                            // before parsing.
                            knowledgeTv.setText(Html.fromHtml(DataFunctions.getHtmlText(text.toString())));
                        }
                    }

                    // Later edits, removals and moves of cards leave the shown text as it is.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
