/*
 * Custom XML attributes are not read here, so radius, padding and selected colour change only
 * through the setters. The unselected colour is fixed at light gray, and the selected dot jumps
 * between pages without the library's animation.
 */
package com.itsronald.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Stand-in for the itsronald ViewPagerIndicator (not served here): a decor view of the ViewPager
 * it sits in that draws one dot per page, centred, with the current page's dot in the selected
 * colour and the others in light gray. Radius and padding (the gap between dots) are in pixels.
 */
@ViewPager.DecorView
public class ViewPagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDotRadius;
    private int mDotPadding;
    private int mSelectedDotColor = Color.WHITE;
    private int mUnselectedDotColor = Color.LTGRAY;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener mOnAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            requestLayout();
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = Math.round(4 * density);
        mDotPadding = Math.round(8 * density);
    }

    public void setDotPadding(int dotPadding) {
        mDotPadding = dotPadding;
        requestLayout();
        invalidate();
    }

    public void setDotRadius(int dotRadius) {
        mDotRadius = dotRadius;
        requestLayout();
        invalidate();
    }

    public void setSelectedDotColor(int color) {
        mSelectedDotColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof ViewPager) {
            mViewPager = (ViewPager) parent;
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            mViewPager.addOnAdapterChangeListener(mOnAdapterChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mOnAdapterChangeListener);
            mViewPager = null;
        }
        super.onDetachedFromWindow();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    private int getDotsWidth(int count) {
        return count == 0 ? 0 : count * 2 * mDotRadius + (count - 1) * mDotPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getDotsWidth(getPageCount()) + getPaddingRight();
        int height = getPaddingTop() + 2 * mDotRadius + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (contentWidth - getDotsWidth(count)) / 2f + mDotRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == current ? mSelectedDotColor : mUnselectedDotColor);
            canvas.drawCircle(x, y, mDotRadius, mPaint);
            x += 2 * mDotRadius + mDotPadding;
        }
    }
}
