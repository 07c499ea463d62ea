package ralvefen.kidneyfoundation.utils;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView nested as the child row of another one. It measures to the full height
 * of its rows, since a nested list would otherwise show only one row.
 */
public class SecondLevelExpandableListView extends ExpandableListView {

    public SecondLevelExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
