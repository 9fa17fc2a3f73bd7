/*
 * Collects a comment text and a star rating for one route inside an alert dialog, checks them, and
 * hands a built Comment to the business layer for asynchronous submission. newInstance stores the
 * route id and the map flag in the arguments bundle, and onCreateDialog reads them back, so the
 * fragment has to be created through newInstance. The submitted comment waits in a field between
 * the submit call and the business callback, where it is saved through the comment service. Each
 * outcome is reported in a second alert whose OK button closes this fragment only on success.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.commentdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.CommentBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CommentService;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.StarRating;

/**
 * Dialog for writing a rated comment on one route. It listens to both the view's submit button and
 * the business layer's results, so every outcome that arrives while it is open ends in a message
 * dialog.
 */
public class CommentDialogFragment extends DialogFragment implements
        CommentDialogView.CommentDialogViewListener, CommentBusiness.CommentBusinessListener {

    /**
     * Argument keys that newInstance writes and onCreateDialog reads, so both sides must change
     * together.
     */
    private static final String EXTRA_ROUTE_ID = "extra_route_id";
    private static final String EXTRA_IS_IN_MAP = "is_in_map";

    private CommentDialogView mCommentDialogView;

    private CommentBusiness mCommentBusiness;
    private CommentService mCommentService;

    /**
     * Copied from the arguments in onCreateDialog; they keep their defaults, zero and false, until
     * then.
     */
    private int mRouteId;
    private boolean mIsInMap;
    /**
     * Holds the most recent submission; a second submit before the answer arrives replaces it.
     */
    private Comment mSubmittedComment;

    /**
     * The values go into the arguments bundle rather than straight into fields, so they survive
     * the system recreating the fragment; onCreateDialog reads them again each time it runs.
     */
    public static CommentDialogFragment newInstance(final int routeId,
                                                    final boolean isInMap) {

        final CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
        final Bundle args = new Bundle();

        args.putInt(EXTRA_ROUTE_ID, routeId);
        args.putBoolean(EXTRA_IS_IN_MAP, isInMap);
        commentDialogFragment.setArguments(args);

        return commentDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        // getArguments is only non-null when the fragment was built by newInstance.
        this.mRouteId = getArguments().getInt(EXTRA_ROUTE_ID);
        this.mIsInMap = getArguments().getBoolean(EXTRA_IS_IN_MAP);

        this.mCommentService = new CommentService();
        this.mCommentBusiness = new CommentBusiness(this, -1);

        this.mCommentDialogView = new CommentDialogView(getActivity());
        this.mCommentDialogView.setCommentDialogViewListener(this);
        // Inside the map the text box shows 5 lines, elsewhere 3.
        if (this.mIsInMap) {
            this.mCommentDialogView.setEditTextSize(5);
        } else {
            this.mCommentDialogView.setEditTextSize(3);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(this.mCommentDialogView);

        final AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated view's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    // COMMENT DIALOG VIEW LISTENER

    @Override
    public void onSubmitCommentClick(final String commentText,
                                     final int rating) {

        // Checks run in order, so an empty text is reported before a missing rating;
        // whitespace-only text passes because only isEmpty is tested.
        if (commentText.isEmpty()) {
            commentMessage(getString(R.string.comment_empty), false);
        } else if (rating == StarRating.ZERO_STARS) {
            commentMessage(getString(R.string.rating_empty), false);
        } else {
            // build the comment object
            final Comment comment = new Comment();
            // The id comes from the local comment service before the server has answered.
            comment.setId(this.mCommentService.getNewCommentId());
            comment.setComment(commentText);
            comment.setRoute_idRoute(this.mRouteId);
            // The rating is stored as decimal text, so 4 becomes "4".
            comment.setRating(String.valueOf(rating));

            // Saved locally only once the server has taken it, in submitCommentSuccess.
            this.mSubmittedComment = comment;
            this.mCommentBusiness.submitCommentAsync(comment);
        }
    }

    // COMMENT DIALOG BUSINESS LISTENER

    @Override
    public void callbackDataCommentBusiness(List<Comment> data) {
        // The delivered list is not read; its arrival only triggers the success message.
        commentMessage(getString(R.string.submit_comment_success), true);
    }

    @Override
    public void submitCommentSuccess() {
        // Saving happens before the isAdded check, so the comment is stored locally even when the
        // dialog has already gone.
        this.mCommentService.saveComment(this.mSubmittedComment);
        // The answer can arrive after the user closed the dialog.
        if (isAdded()) {
            commentMessage(getString(R.string.submit_comment_success), true);
        }
    }

    @Override
    public void submitCommentError(final String errorMessage) {
        // The error text from the business layer is not shown; the user sees a fixed string
        // resource.
        if (isAdded()) {
            commentMessage(getString(R.string.submit_comment_error), false);
        }
    }




    /**
     * Shows a separate alert on top of the comment dialog. When dismissOnOk is false the comment
     * dialog stays open, so the user can correct the input and submit again.
     */
    private void commentMessage(final String message, final boolean dismissOnOk) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.submit_comment_title));
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface,
                                final int i) {
                if (dismissOnOk) {
                    CommentDialogFragment.this.dismiss();
                }
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

}
