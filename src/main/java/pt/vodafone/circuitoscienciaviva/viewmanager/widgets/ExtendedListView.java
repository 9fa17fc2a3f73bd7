package pt.vodafone.circuitoscienciaviva.viewmanager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *
 * ListView that measures itself with a very large AT_MOST height, so it expands to show all of its items.
 *
 */
public class ExtendedListView extends ListView {


    public ExtendedListView(Context context) {
        super(context);
    }


    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ExtendedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignore the given height and allow the list to grow to its full content height
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536,870,911, which fits in the 30 size bits of a MeasureSpec.
        // With AT_MOST, the list reports its full content height, for example inside a ScrollView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
