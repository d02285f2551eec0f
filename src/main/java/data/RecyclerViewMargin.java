/*
 * Spaces grid items evenly: every item gets a right and bottom gap, the first row also a top gap,
 * and the first column also a left one, so two neighbours share a single gap.
 */
package data;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMargin extends RecyclerView.ItemDecoration
{
    private int margin;
    private final int columns;

    public RecyclerViewMargin(int margin, int columns){
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Example with columns 2: position 0 gets all four sides, position 1 gets top and right,
        // position 2 gets left, right and bottom.
        int position = parent.getChildLayoutPosition(view);

        outRect.right = margin;
        outRect.bottom = margin;

        if(position < columns)
            outRect.top = margin;

        if(position % columns == 0){
            outRect.left = margin;
        }

    }
}
