/*
 * Shows the chapters stored under "Data/<link>/Rozdzial" in the Firebase database as a list, and
 * opens a test or knowledge screen for the chapter the user taps. onCreate reads the mode, name
 * and link from the launching intent's extras, sets up the toolbar, and checks the network to
 * choose between the no-internet text and a loading dialog. It then builds the database reference
 * and adapter. When the first list row attaches, both the dialog and the no-internet text are
 * hidden. A tap packs the chosen Chapter and the same extras into a Bundle and starts TestActivity
 * or KnowledgeActivity.
 */
package pl.talratia.fiche46.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import data.Chapter;
import data.RecyclerItemClickListener;
import data.RecyclerViewMargin;
import data.StaticData;
import data.SubjecListAdapter;

import pl.talratia.fiche46.R;

public class SubjectListActivity extends AppCompatActivity
{
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.subject_list_rv) RecyclerView subjectListRv;
    SubjecListAdapter subjecListAdapter;
    /**
     * Created the first time ShowProgressDialog runs and reused after that, so repeated calls show
     * the same dialog.
     */
    public ProgressDialog mProgressDialog;
    @BindView(R.id.subject_no_internet_tv) TextView noInternetTv;
    DatabaseReference mChaptersReference;
    FirebaseDatabase myDatabase;
    String link;
    String name;
    /**
     * Mode from the extras: "knowledge" selects the knowledge title and KnowledgeActivity, and
     * "test" selects TestActivity. It is passed on so the next screen can choose its own title.
     */
    String whereToGo;
    /**
     * Assigned in the item click handler and replaced on each tap before it is started.
     */
    Intent intent;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen with finish() instead of navigating to a declared parent activity,
        // and returns true to mark the event handled.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        // Must run after setContentView so the bound ids exist in the view tree, and before
        // toolbar is used below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gradient));

       Bundle bundle = getIntent().getExtras();
       if (bundle != null)
       {
           whereToGo = bundle.getString(StaticData.WHERE_TO_GO);
           name = bundle.getString(StaticData.NAME);
           link = bundle.getString(StaticData.LINK);

           // Any value other than "knowledge" gets the test title.
           if (whereToGo.equals("knowledge"))
           {
               getSupportActionBar().setTitle(R.string.knowledge);
           }
           else
           {
               getSupportActionBar().setTitle(R.string.test);
           }
           getSupportActionBar().setSubtitle(name);
       }

       //Network
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. In that case the list is
        // hidden and the message shown; otherwise a loading dialog stays up until the first row
        // attaches.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null)
        {
            ShowNoInternet();
        }
        else
        {
            ShowProgressDialog();
        }
       //End Network

        RecyclerViewMargin decoration = new RecyclerViewMargin(0, 1);
        subjectListRv.addItemDecoration(decoration);

        subjectListRv.setLayoutManager(new LinearLayoutManager(this));
        myDatabase = FirebaseDatabase.getInstance();
        // The path is built from the link extra; for example, link "bio" reads Data/bio/Rozdzial.
        mChaptersReference = myDatabase.getReference().child("Data").child(link).child("Rozdzial");

        // The adapter receives the reference itself, so rows appear as it loads data from there,
        // not from a list built here.
        subjecListAdapter = new SubjecListAdapter(this, mChaptersReference, link);
        subjectListRv.setAdapter(subjecListAdapter);

        subjectListRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // A row attaching means data arrived, so the dialog is closed and HideNoInternet
                // makes the list visible again. This runs for every attached row, and
                // HideProgressDialog checks isShowing, so later calls change nothing.
                HideProgressDialog();
                HideNoInternet();
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        subjectListRv.addOnItemTouchListener(new RecyclerItemClickListener(this, subjectListRv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (whereToGo.equals("test"))
                {
                    intent = new Intent(SubjectListActivity.this, TestActivity.class);
                }
                else if (whereToGo.equals("knowledge"))
                {
                    intent = new Intent(SubjectListActivity.this, KnowledgeActivity.class);
                }

                // getTitles returns the Chapter at the tapped position. It is serialised whole
                // under SUBJECT_DATA, and its title is sent separately.
                Chapter chapter = subjecListAdapter.getTitles(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable(StaticData.SUBJECT_DATA, subjecListAdapter.getTitles(position));
                bundle.putString(StaticData.LINK, link);
                bundle.putString(StaticData.NAME, name);
                bundle.putString(StaticData.WHERE_TO_GO, whereToGo);
                // The position travels as a string; row 2 becomes "2", which TestActivity joins
                // with the link to look up an icon drawable.
                bundle.putString(StaticData.NUMBER, Integer.toString(position));
                bundle.putString(StaticData.SUBJECT_TITLE, chapter.getTitle());

                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    public void ShowProgressDialog()
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void ShowNoInternet()
    {
        // INVISIBLE hides the list but keeps its layout space.
        subjectListRv.setVisibility(View.INVISIBLE);
        noInternetTv.setVisibility(View.VISIBLE);
    }

    public void HideNoInternet()
    {
        subjectListRv.setVisibility(View.VISIBLE);
        noInternetTv.setVisibility(View.INVISIBLE);
    }

    public void HideProgressDialog()
    {
        // The null check covers the no-network path, where ShowProgressDialog was never called.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed here along with it.
        HideProgressDialog();
    }

}
