/*
 * Keeps references to the views of one subject card row, so the adapter can set the image, number,
 * title and a done marker for each position.
 */
package data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import pl.talratia.fiche46.R;

public class SubjectListViewHolder extends RecyclerView.ViewHolder
{

    protected ImageView imageView;
    protected TextView chapterNumber;
    protected TextView title;
    protected CardView cardViewItem;
    protected ImageView done_view;

    /**
     * done_view is switched between VISIBLE and GONE when rows are bound. Each field is null if
     * the inflated layout lacks its id.
     */
    public SubjectListViewHolder(View itemView)
    {
        super(itemView);

        imageView = itemView.findViewById(R.id.CardViewImage);
        chapterNumber = itemView.findViewById(R.id.CardViewNumber);
        done_view = itemView.findViewById(R.id.done_view);
        title = itemView.findViewById(R.id.CardViewTitle);
        cardViewItem = itemView.findViewById(R.id.cardViewItem);
    }
}
