package pt.vodafone.circuitoscienciaviva.utilsfiles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewManager {

    private static final long ANIMATION_DURATION = 300;

    /**
     * Shows the view and grows its height from 0 to the height its content needs.
     */
    public static void expand(View view) {
        expand(view, 0);
    }

    /**
     * Grows the view's height from collapsedHeight to the height its content needs, then leaves it
     * as wrap_content.
     */
    public static void expand(View view, int collapsedHeight) {
        int targetHeight = measureContentHeight(view);
        view.getLayoutParams().height = collapsedHeight;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, collapsedHeight, targetHeight, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    /**
     * Shrinks the view's height to 0, then hides it (GONE).
     */
    public static void collapse(View view) {
        animateHeight(view, view.getHeight(), 0, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Shrinks the view's height to collapsedHeight; the view stays shown.
     */
    public static void collapse(View view, int collapsedHeight) {
        animateHeight(view, view.getHeight(), collapsedHeight, collapsedHeight, false);
    }

    public static void resizeView(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    public static int getPartOfWidth(Context context, float part) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * part);
    }

    public static int getPartOfHeight(Context context, float part) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels * part);
    }

    public static int dpToPx(int dp, DisplayMetrics displayMetrics) {
        return Math.round(dp * displayMetrics.density);
    }

    private static int measureContentHeight(View view) {
        int width = ((View) view.getParent()).getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Animates the height from fromHeight to toHeight; at the end the height becomes endHeight and,
     * when hide is true, the view becomes GONE.
     */
    private static void animateHeight(final View view, int fromHeight, int toHeight, final int endHeight, final boolean hide) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    view.setVisibility(View.GONE);
                }
                view.getLayoutParams().height = endHeight;
                view.requestLayout();
            }
        });
        animator.start();
    }
}
