package data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

import pl.talratia.fiche46.R;

/**
 * Adapter filled by a Firebase child listener. subjectList and chapterIds are parallel, so index i
 * holds a chapter and its key. Every insert or remove changes both lists before notifying.
 */
public class SubjecListAdapter extends RecyclerView.Adapter<SubjectListViewHolder>
{


    private ChildEventListener mChildEventListener;
    private Context mContext;
    private List<Chapter> subjectList;
    private DatabaseReference mDatabaseReference;
    private List<String> chapterIds;
    private String className;
    List<Integer> listOfDone;

    private boolean loggedIn;

    private static final String TAG = "list";

    /**
     * Starts listening at once. Call cleanupListener when the list goes away, or updates keep
     * arriving.
     */
    public SubjecListAdapter(Context context, DatabaseReference reference, String className){

        //fill the arraylists
        subjectList = new ArrayList<Chapter>();
        chapterIds = new ArrayList<String>();
        listOfDone = new ArrayList<>();

        mContext = context;
        mDatabaseReference = reference;
        this.className = className;
        runListener(reference);
    }

    /**
     * listOfDone holds the positions of finished chapters. The given list replaces the empty one
     * and is kept by reference; null hides no markers and shows none.
     */
    public SubjecListAdapter(Context context, DatabaseReference reference, String className, List<Integer> listOfDone){

        //fill the arraylists
        subjectList = new ArrayList<Chapter>();
        chapterIds = new ArrayList<String>();
        this.listOfDone = new ArrayList<>();

        mContext = context;
        mDatabaseReference = reference;
        this.className = className;
        runListener(reference);

        this.listOfDone = listOfDone;
    }

    @Override
    public SubjectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.subject_list_item, parent, false);
        SubjectListViewHolder vh = new SubjectListViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(SubjectListViewHolder holder, int position)
    {
        Chapter chapter = subjectList.get(position);

        holder.title.setText(chapter.title);

        holder.chapterNumber.setText(chapter.subject);

        //load the chapter picture by its drawable name

        String drawableName = "drawable/" + className + "_" + position;

        // Resource names are lowercase, so className "History" at position 2 looks up
        // drawable/history_2.
        drawableName = drawableName.toLowerCase();

        // getIdentifier returns 0 when no such drawable exists. The row then shows the layout's
        // icon, not a recycled holder's previous picture.
        int imageResource = mContext.getResources().getIdentifier(drawableName, null, mContext.getPackageName());

        if(imageResource != 0){
            Drawable res = ContextCompat.getDrawable(mContext.getApplicationContext(), imageResource);
            holder.imageView.setImageDrawable(res);
        } else {
            holder.imageView.setImageResource(R.drawable.flashcard_icon);
        }

        // Visibility is set in both branches so a recycled holder does not keep another row's
        // marker.
        if(listOfDone != null){

            // Markers match adapter positions, not chapter keys, so a removal that shifts
            // positions also shifts which rows show as done.
            if(listOfDone.contains(position)){
                holder.done_view.setVisibility(View.VISIBLE);
            }else
                holder.done_view.setVisibility(View.GONE);

        }

    }

    //listener doing the magic - reading data from firebase
    public void runListener(DatabaseReference mDatabaseReference){
        // Call it once per adapter. mChildEventListener keeps only the latest listener, and that
        // is the only one cleanupListener can remove.
        ChildEventListener childEventListener = new ChildEventListener()
        {
            @Override
            //kiedy dodano rekord
            public void onChildAdded(DataSnapshot dataSnapshot, String s)
            {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                // A new chapter has been added, add it to the displayed list
                Chapter chapter = dataSnapshot.getValue(Chapter.class);

                // Update RecyclerView
                chapterIds.add(dataSnapshot.getKey());
                subjectList.add(chapter);
                // Children are always appended and the previous-sibling key s is ignored, so
                // display order is arrival order.
                notifyItemInserted(subjectList.size() - 1);
            }

            @Override
            //kiedy zmieniono rekord
            public void onChildChanged(DataSnapshot dataSnapshot, String s)
            {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());

                // A chapter has changed, use the key to determine if we are displaying this
                // chapter and if so display the changed chapter.
                Chapter newChapter = dataSnapshot.getValue(Chapter.class);
                String chapterKey = dataSnapshot.getKey();

                // Linear search by key, so each change costs time proportional to the list length.
                int chapterIndex = chapterIds.indexOf(chapterKey);
                if (chapterIndex > -1) {
                    // Replace with the new data
                    subjectList.set(chapterIndex, newChapter);

                    // Update the RecyclerView
                    notifyItemChanged(chapterIndex);
                } else {
                    Log.w(TAG, "onChildChanged:unknown_child:" + chapterKey);
                }
            }

            @Override
            //kiedy usunięto rekord
            public void onChildRemoved(DataSnapshot dataSnapshot)
            {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());

                // A chapter has been removed, use the key to determine if we are displaying this
                // chapter and if so remove it.
                String chapterKey = dataSnapshot.getKey();

                int chapterIndex = chapterIds.indexOf(chapterKey);

                // Removing the same index from both lists keeps them aligned.
                if (chapterIndex > -1) {
                    // Remove data from the list
                    chapterIds.remove(chapterIndex);
                    subjectList.remove(chapterIndex);

                    // Update the RecyclerView
                    notifyItemRemoved(chapterIndex);
                } else {
                    Log.w(TAG, "onChildRemoved:unknown_child:" + chapterKey);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s)
            {
                {
                    Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());

                    // A chapter has changed position; the displayed list is not reordered.
                    Chapter movedChapter = dataSnapshot.getValue(Chapter.class);
                    String chapterKey = dataSnapshot.getKey();
                }
            }

            @Override
            //jak z bazą coś jest nie tak
            public void onCancelled(DatabaseError databaseError)
            {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                // Firebase delivers this on the main thread, so showing a Toast here is allowed.
                Toast.makeText(mContext, "Failed to load comments.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mDatabaseReference.addChildEventListener(childEventListener);
        mChildEventListener = childEventListener;
    }

    @Override
    public int getItemCount()
    {
        return subjectList.size();
    }

    /**
     * Detaches the listener and does nothing if none was attached. The lists keep their contents.
     */
    public void cleanupListener() {
        if (mChildEventListener != null) {
            mDatabaseReference.removeEventListener(mChildEventListener);
        }
    }

    /**
     * subjectList is never null after construction, so an out-of-range id throws
     * IndexOutOfBoundsException instead of returning null.
     */
    public Chapter getTitles(int id){

        if(subjectList!= null){
            return subjectList.get(id);
        }else
            return null;


    }

}
