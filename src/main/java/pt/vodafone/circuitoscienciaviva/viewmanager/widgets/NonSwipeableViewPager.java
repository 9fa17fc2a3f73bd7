package pt.vodafone.circuitoscienciaviva.viewmanager.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *
 * ViewPager class whose swipe gestures can be disabled
 *
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * The default of true makes this behave like a plain ViewPager until setSwipeEnabled(false) is
     * called.
     */
    private boolean mIsSwipeEnabled = true;


    public NonSwipeableViewPager(Context context) {
        super(context);
    }


    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean isSwipeEnabled() {
        return mIsSwipeEnabled;
    }


    public void setSwipeEnabled(boolean swipeEnabled) {
        mIsSwipeEnabled = swipeEnabled;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(mIsSwipeEnabled){
            return super.onInterceptTouchEvent(event);
        }
        // Returning false keeps the pager from taking drags away from its pages' children.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mIsSwipeEnabled){
            return super.onTouchEvent(event);
        }
        // A drag that no child took does not move the pages either.
        return false;
    }
}
