package pt.vodafone.circuitoscienciaviva.viewmanager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *
 * ListView whose AT_MOST measured height is Integer.MAX_VALUE shifted right by maxItems.
 *
 */
public class MyListView extends ListView {

    private int maxItems = 1;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value is a shift count, not a row count. 1 gives a bound of 1,073,741,823 and 2 gives
     * 536,870,911; each step halves it.
     */
    public void setMaxItems(int max){
        this.maxItems = max;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignore the given height and use a large AT_MOST bound derived from maxItems
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> maxItems, MeasureSpec.AT_MOST);
        // Java uses only the low five bits of an int shift count, so maxItems 33 behaves like 1.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
