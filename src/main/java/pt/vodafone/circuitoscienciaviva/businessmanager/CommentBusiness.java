/*
 * Fetches and submits comments on routes of one circuit, and falls back to locally stored comments
 * when no request can be made. For fetches the instance is its own request listener: a response is
 * mapped, each comment is tagged with the circuit id given to the constructor, and the list is
 * saved and passed to the listener. With no connection, the comments stored for that circuit are
 * passed instead. Submissions use a separate anonymous listener, so their outcome reaches
 * submitCommentSuccess or submitCommentError and never the fetch callbacks.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import pt.vodafone.circuitoscienciaviva.MapperManager.CommentMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.CommentWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CommentService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

public class CommentBusiness implements BaseRequest.VolleyRequestListener {

    private CommentBusinessListener mCommentListener;
    CommentService mCommentService;
    UserDataService mUserDataService;
    /**
     * Always replaced in the constructor. This id, not the one passed to
     * getCommentsByCircuitIdAsync, tags fetched comments and selects stored ones offline.
     */
    private int mIdCircuit = -1;

    public interface CommentBusinessListener {
        void callbackDataCommentBusiness(List<Comment> comments);

        void submitCommentSuccess();

        void submitCommentError(String errorCode);
    }

    public CommentBusiness(CommentBusinessListener listener, int idCircuit) {
        mCommentListener = listener;
        mUserDataService = new UserDataService();
        mCommentService = new CommentService();
        mIdCircuit = idCircuit;
    }

    /**
     * The current user is sent with the fetch. The result arrives in this object's callbacks
     * below.
     */
    public void getCommentsByCircuitIdAsync(int circuitId) {
        new CommentWebServiceRequest(this).getCommentsRequestWebService(circuitId, mUserDataService.getUser());
    }

    public void submitCommentAsync(Comment comment) {
        User user = mUserDataService.getUser();
        HashMap<String, Object> params = new HashMap<>();
        // Every field is sent as a string except rank, which keeps the type returned by getRating.
        params.put("id_user", String.valueOf(user.getId()));
        params.put("id_percurso", String.valueOf(comment.getRoute_idRoute()));
        params.put("review", comment.getComment());
        params.put("rank", comment.getRating());
        new CommentWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object response) {
                if (mCommentListener != null) {
                    mCommentListener.submitCommentSuccess();
                }
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError error) {
                // The error's message is turned into an error id by ErrorMapper before it reaches
                // the listener.
                String errorResponse = new ErrorMapper().convertJsonToIDERROR(error.getMessage());

                if (mCommentListener != null) {
                    mCommentListener.submitCommentError(errorResponse);
                }
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap bitmapFromUrl) {
            }

            @Override
            public void callbackUnableToRequest() {
                if (mCommentListener != null) {
                    // Having no connection is reported as a submit error with an empty error code
                    // instead of a mapped id.
                    mCommentListener.submitCommentError("");
                }
            }
        }).submitCommentWebService(params, user);
    }


    @Override
    public void callbackResultVolleyRequest(Object response) {
        CommentMapper commentMapper = new CommentMapper();
        List<Comment> listComments = new ArrayList<>();
        Comment comment;
        try {
            // A non-array response or a bad element throws, and the catch below ends the loop.
            // Comments mapped before that point are still saved and delivered.
            JSONArray commentsJson = (JSONArray) response;

            if (commentsJson.length() > 0) {
                for (int i = 0; i < commentsJson.length(); i++) {
                    comment = commentMapper.convertJsonToComment(commentsJson.getJSONObject(i));
                    if (comment != null) {
                        // Fetched comments carry no circuit of their own here, so each gets
                        // mIdCircuit, which makes them retrievable offline by
                        // getAllCircuitComments.
                        comment.setCircuit_idCircuit(mIdCircuit);
                        listComments.add(comment);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is saved even when it is empty, and the listener is then notified with that
        // same list.
        mCommentService.saveComment(listComments);

        //notify listener
        mCommentListener.callbackDataCommentBusiness(listComments);
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        //errors are only reported when submitting a comment

    }

    @Override
    public void callbackUnableToRequest() {
        if (mCommentListener != null) {
            // Returns whatever is stored for mIdCircuit, which can be an empty list; nothing is
            // reported as a failure here.
            List<Comment> listComments = mCommentService.getAllCircuitComments(mIdCircuit);
            mCommentListener.callbackDataCommentBusiness(listComments);
        }
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap bitmap) {
        //not used
    }
}
