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
 * Lists the classes under Przedmioty, filled by a Firebase child listener. classList and classIds
 * are parallel, so index i holds a class and its key.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassListHolder>
{
    private static final String TAG = "classes";

    private Context mContext;
    private List<ClassItem> classList = new ArrayList<>();
    private List<String> classIds = new ArrayList<>();

    public ClassAdapter(Context context, DatabaseReference reference) {
        mContext = context;
        reference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                classIds.add(dataSnapshot.getKey());
                classList.add(dataSnapshot.getValue(ClassItem.class));
                notifyItemInserted(classList.size() - 1);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                int index = classIds.indexOf(dataSnapshot.getKey());
                if (index > -1) {
                    classList.set(index, dataSnapshot.getValue(ClassItem.class));
                    notifyItemChanged(index);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                int index = classIds.indexOf(dataSnapshot.getKey());
                if (index > -1) {
                    classIds.remove(index);
                    classList.remove(index);
                    notifyItemRemoved(index);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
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

    public ClassItem getTitles(int position) {
        return classList.get(position);
    }
}
