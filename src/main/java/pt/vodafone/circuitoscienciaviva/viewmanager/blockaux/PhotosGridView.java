/*
 * A GridView that, when expanded, measures itself at the full height of all its rows instead of a
 * height limited by its parent. When not expanded it measures like a plain GridView.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.blockaux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class PhotosGridView extends GridView {

    boolean expanded  = false;

    public PhotosGridView(Context context) {
        super(context);
    }

    public PhotosGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotosGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    //SOLUÇAO PARA DELIMITAR A ALTURA DO GRID
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         if (isExpanded()) {
            // MEASURED_SIZE_MASK with AT_MOST offers the largest height a measure spec can carry,
            // so the grid measures the total height of every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout params keeps that full height.
            // setExpanded does not request a layout, so a change applies at the next measure pass.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
