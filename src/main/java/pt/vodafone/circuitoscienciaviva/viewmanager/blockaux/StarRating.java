/*
 * A row of tappable star images showing a whole-number rating out of five. Every change goes
 * through invalidate, which rebuilds all star views from mRating and the current selected and
 * deselected drawables. Changing a drawable or the rating therefore redraws the row. While
 * enabled, tapping star n sets the rating to n and reports it to the registered listener.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.blockaux;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;

public class StarRating extends LinearLayout {

    /**
     * Stars whose index is below this value use the selected drawable, so 3 fills the first three
     * of five.
     */
    private int mRating = 0;

    private int mMaxStars = 5;

    private Drawable mSelectedStar, mDeselectedStar;

    private boolean mEnabled = true;

    private OnRatingChangeListener mRatingChangedListener;

    public static final int ZERO_STARS = 0;

    public static final int ONE_STAR = 1;

    public static final int TWO_STARS = 2;

    public static final int THREE_STARS = 3;

    public static final int FOUR_STARS = 4;

    public static final int FIVE_STARS = 5;

    public StarRating(Context context) {
        super(context);
        mEnabled = true;
        setStarDrawables();
        loadView();
    }

    public StarRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEnabled = true;
        setStarDrawables();
        loadView();
    }

    public StarRating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEnabled = true;
        setStarDrawables();
        loadView();
    }

    /**
     * Default drawables, replaced by the setSelectedStar and setDeselectedStar overloads.
     */
    private void setStarDrawables() {
        mSelectedStar = ContextCompat.getDrawable(getContext(), R.drawable.star_full);
        mDeselectedStar = ContextCompat.getDrawable(getContext(), R.drawable.star_empty);
    }

    private void loadView() {
        // All stars are removed and recreated on each call, so every rebuild also attaches fresh
        // click handlers.
        removeAllViews();
        for (int i = 0; i < mMaxStars; i++) {
            if (i < mRating) {
                addView(getStarImageView(mSelectedStar, i + 1));
            } else {
                addView(getStarImageView(mDeselectedStar, i + 1));
            }
        }
    }

    private ImageView getStarImageView(Drawable drawable, final int ratingValue) {
        ImageView imageView = new ImageView(getContext());
        // Weight 1.0 on every star shares the row width evenly, with a 2dp margin on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(ViewManager.dpToPx(2, getContext().getResources().getDisplayMetrics()), 0, ViewManager.dpToPx(2, getContext().getResources().getDisplayMetrics()), 0);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnabled) {
                    // setRating notifies the listener
                    setRating(ratingValue);
                }
            }
        });
        return imageView;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangedListener) {
        this.mRatingChangedListener = ratingChangedListener;
    }

    public void setSelectedStar(int selectedStar) {
        mSelectedStar = ContextCompat.getDrawable(getContext(), selectedStar);
        invalidate();
    }

    public void setSelectedStar(Drawable selectedStar) {
        mSelectedStar = selectedStar;
        invalidate();
    }

    public void setDeselectedStar(int deselectedStar) {
        mDeselectedStar = ContextCompat.getDrawable(getContext(), deselectedStar);
        invalidate();
    }

    public void setDeselectedStar(Drawable deselectedStar) {
        mDeselectedStar = deselectedStar;
        invalidate();
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        // The listener runs before mRating changes, so getRating() inside the callback still
        // returns the previous value. It also fires when the rating is unchanged or set from code.
        if (mRatingChangedListener != null) {
            mRatingChangedListener.onRatingChanged(rating);
        }
        this.mRating = rating;
        invalidate();
    }

    @Override
    public void invalidate() {
        loadView();
        super.invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the internal flag changes, and the star click handlers check it. Tapping a star
        // while disabled does nothing.
        this.mEnabled = enabled;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

}
