/*
 * Keeps an in-memory list of class records that grows as the child listener reports each child of
 * the given reference, and binds each record's name and description to an inflated row. Rows
 * appear one at a time as children arrive.
 */
package data;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

import pl.talratia.fiche46.R;

/**
 * Lists the classes under Przedmioty, filled by a Firebase child listener in key order.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassListHolder>
{
    private static final String TAG = "classes";

    private Context mContext;
    /**
     * Adapter positions are indexes into this list, in the order the children arrived.
     */
    private List<ClassItem> classList = new ArrayList<>();

    public ClassAdapter(Context context, DatabaseReference reference) {
        mContext = context;
        reference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                classList.add(dataSnapshot.getValue(ClassItem.class));
                // The new record is always appended, so only its last index is announced.
                notifyItemInserted(classList.size() - 1);
            }

            // Changes, removals and moves are ignored, so each child stays as first received for
            // the adapter's lifetime.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listener is only logged, and the list keeps what it has.
                Log.w(TAG, "classes:onCancelled", databaseError.toException());
            }
        });
    }

    @Override
    public ClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.class_list_item, parent, false);
        return new ClassListHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassListHolder holder, int position) {
        ClassItem classItem = classList.get(position);
        holder.className.setText(classItem.getName());
        holder.classDescr.setText(classItem.getDescription());
    }

    @Override
    public int getItemCount() {
        return classList.size();
    }

    /**
     * Returns the record at an adapter position, such as a tapped row's; an index outside the list
     * throws.
     */
    public ClassItem getTitles(int position) {
        return classList.get(position);
    }
}
