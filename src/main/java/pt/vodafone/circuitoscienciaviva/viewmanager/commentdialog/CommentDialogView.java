/*
 * Inflates the comment layout into a frame, recolors its panel, star rating and submit button, and
 * sends each press of the submit button to a single listener with the current text and rating. The
 * host sets the listener after construction. Until then, or while it is null, presses do nothing.
 * setEditTextSize sets how many lines the text box shows.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.commentdialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.StarRating;

public class CommentDialogView extends FrameLayout {

    private LinearLayout mCommentViewLinearLayout;
    private EditText mCommentEditText;
    private StarRating mCommentStarRating;
    private Button mSubmitCommentButton;

    /**
     * Holds at most one listener; setting another one replaces the old one.
     */
    private CommentDialogViewListener mCommentDialogListener;

    public CommentDialogView(final Context context) {
        super(context);
        loadView();
    }

    /**
     * Inflation has to come first, because every lookup below expects comment_view to contain
     * these ids, and setListeners needs the button found here.
     */
    private void loadView() {
        inflate(getContext(), R.layout.comment_view, this);

        this.mCommentViewLinearLayout = (LinearLayout) findViewById(R.id.routeInfoCommentLinearLayout);
        this.mCommentEditText = (EditText) findViewById(R.id.newCommentEditText);
        this.mCommentStarRating = (StarRating) findViewById(R.id.newCommentStarRating);
        this.mSubmitCommentButton = (Button) findViewById(R.id.submitCommentButton);

        // Colors
        this.mCommentViewLinearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_gray));

        // Clearing the star view's background lets the light gray panel show behind the stars.
        this.mCommentStarRating.setBackground(null);
        this.mCommentStarRating.setSelectedStar(R.drawable.estrela_cheia_grande_grey);
        this.mCommentStarRating.setDeselectedStar(R.drawable.estrela_vazia_grande_grey);

        this.mSubmitCommentButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        this.mSubmitCommentButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_outline_black));
        this.mSubmitCommentButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.comentario_grey), null, null, null);

        setListeners();
    }

    private void setListeners() {

        this.mSubmitCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mCommentDialogListener != null) {
                    // Text and rating are read at the moment of the press, not cached, so the
                    // listener gets the current values; the text is passed untrimmed.
                    mCommentDialogListener.onSubmitCommentClick(mCommentEditText.getText().toString(), mCommentStarRating.getRating());
                }
            }
        });

    }

    public void setCommentDialogViewListener(@Nullable final CommentDialogViewListener commentDialogListener) {
        this.mCommentDialogListener = commentDialogListener;
    }

    /**
     * Uses setLines for a fixed count; the fragment passes 5 inside the map and 3 elsewhere.
     */
    public void setEditTextSize(final int size) {
        this.mCommentEditText.setLines(size);
    }

    /*
     * COMMENT VIEW LISTENER
     */

    public interface CommentDialogViewListener {
        /**
         * The rating is the value StarRating.getRating returns; the fragment treats
         * StarRating.ZERO_STARS as no rating chosen.
         */
        void onSubmitCommentClick(String commentText,
                                  int rating);
    }

}
