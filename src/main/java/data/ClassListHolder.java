/*
 * Caches the image and the two text views of one list row, so an adapter can bind data without
 * looking them up again.
 */
package data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.talratia.fiche46.R;

public class ClassListHolder extends RecyclerView.ViewHolder
{

    protected ImageView imageView;
    protected TextView className;
    protected TextView classDescr;


    /**
     * Each lookup gives null if the inflated row has no view with that id.
     */
    public ClassListHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.ClassImage);
        className = itemView.findViewById(R.id.ClassName);
        classDescr = itemView.findViewById(R.id.ClassDescription);
    }
}
