/*
 * Keeps comments in two places: the shared listCommentObj of the GlobalData obtained from
 * Singleton, and CommentPersistence. Reads try the list first, fall back to the store and copy
 * what they find into the list. The two sides are matched by getId alone. Writes and deletes touch
 * both sides.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CommentPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;

public class CommentService {

    private CommentPersistence mCommentPersistence;
    private GlobalData mGlobalData;

    public CommentService(){
        mCommentPersistence = new CommentPersistence(Singleton.getInstance().getContext());
        mGlobalData = Singleton.getInstance().getGlobalData();
    }

    /**
     * On a cache miss the store is asked and a hit is cached, so repeat calls for the same id are
     * served from memory. A miss in both places returns null and caches nothing.
     */
    public Comment getComment(long id){
        for (Comment comment: mGlobalData.listCommentObj){
            if (comment.getId() == id)
                return comment;
        }
        Comment auxComment = null;
        auxComment = mCommentPersistence.getComment(id);
        if (auxComment != null)
            mGlobalData.listCommentObj.add(auxComment);
        return auxComment;
    }

    public List<Comment> getAllCircuitComments(long circuitId){
        List<Comment> listComments = new ArrayList<>();
        // The circuit's cached comments come first, then its stored ones not cached yet.
        if (mGlobalData.listCommentObj.size()>0){
            for (Comment comment: mGlobalData.listCommentObj){
                if (comment.getCircuit_idCircuit() == circuitId)
                    listComments.add(comment);
            }
        }
        // Stored rows whose id is already cached are skipped. Example: the cache holds id 3 for
        // circuit 5 and the store returns 3 and 8, so the result is the cached 3 followed by the
        // stored 8.
        for (Comment comment : mCommentPersistence.getAllCircuitComments(circuitId)){
            if (!commentExistsInGlobalData(comment))
                listComments.add(comment);
        }
        // Caches the stored comments just added; the id check stops a repeated stored id from
        // being cached twice.
        if (listComments.size()>0){
            for (Comment comment : listComments){
                if (!commentExistsInGlobalData(comment))
                    mGlobalData.listCommentObj.add(comment);
            }
        }
        return listComments;
    }

    /**
     * Same rule as for circuits: cached comments, then the stored ones not cached yet.
     */
    public List<Comment> getAllRouteComments(long routeId) {
        List<Comment> listComments = new ArrayList<>();
        if(mGlobalData.listCommentObj.size()>0) {
            for (Comment comment : mGlobalData.listCommentObj) {
                if (comment.getRoute_idRoute() == routeId)
                    listComments.add(comment);
            }
        }
        for (Comment comment : mCommentPersistence.getAllRouteComments(routeId)){
            if (!commentExistsInGlobalData(comment))
                listComments.add(comment);
        }
        if (listComments.size()>0){
            for (Comment comment: listComments){
                if (!commentExistsInGlobalData(comment))
                    mGlobalData.listCommentObj.add(comment);
            }
        }
        return listComments;
    }

    /**
     * A non-empty cache is returned as the list itself, not a copy, so changes made by the caller
     * alter the shared list. Only an empty cache loads from the store.
     */
    public List<Comment> getAllComments(){
        List<Comment> listComments = new ArrayList<>();
        if (mGlobalData.listCommentObj.size()>0){
            return mGlobalData.listCommentObj;
        }
        listComments = mCommentPersistence.getAllComments();
        if (listComments.size()>0) {
            for (Comment comment : listComments)
                mGlobalData.listCommentObj.add(comment);
        }
        return listComments;
    }

    /**
     * A comment whose id is already stored is left unchanged, because this overload never calls
     * updateComment.
     */
    public void saveComment(Comment comment){
        if (!commentExistsInGlobalData(comment))
            mGlobalData.listCommentObj.add(comment);
        if (!commentExistsInDataBase(comment))
            mCommentPersistence.createComment(comment);
    }

    /**
     * Hands the given list to global data as its comment list, then creates or updates each
     * comment in the store, depending on whether a row with its id exists.
     */
    public void saveComment(List<Comment> listComments){
        Singleton.getInstance().getGlobalData().setListCommentObj(listComments);
        for(Comment comment : listComments){
            if (!commentExistsInDataBase(comment))
                mCommentPersistence.createComment(comment);
            else
                mCommentPersistence.updateComment(comment);
        }
    }

    /**
     * Uses the largest id of all rows plus one, whatever order they are returned in. For example,
     * for rows with ids 41, 7, 12 this returns 42. It returns 0 when the table is empty.
     */
    public int getNewCommentId(){
        // Reads the store, not the cache, so cached comments with no stored row do not raise the
        // result.
        List<Comment> listComments = mCommentPersistence.getAllComments();
        int newId = 0;
        for (Comment comment : listComments)
            newId = Math.max(newId, comment.getId()+1);

        return newId;
    }

    public void deleteComment(Comment comment){
        // List.remove matches by equals, not by id; the store delete runs either way.
        mGlobalData.listCommentObj.remove(comment);
        mCommentPersistence.deleteComment(comment);
    }

    public void deleteComment(long commentId){
        Comment auxComment= null;
        // Keeps the last cached match for the id. The store delete runs even when nothing was
        // cached.
        for (Comment c: mGlobalData.listCommentObj){
            if (c.getId() == commentId){
                auxComment = c;
            }
        }
        if (auxComment != null ){
            mGlobalData.listCommentObj.remove(auxComment);
        }
        mCommentPersistence.deleteComment(commentId);
    }

    public void deleteComment(List<Comment> listComments){
        // removeAll matches by equals, like deleteComment(Comment), not by id.
        mGlobalData.listCommentObj.removeAll(listComments);
        for (Comment comment : listComments){
            mCommentPersistence.deleteComment(comment);
        }
    }

    /**
     * Linear id-only scan of the cache; each DataBase check below is one store lookup by id.
     */
    public boolean commentExistsInGlobalData(Comment comment){
        for (Comment c: mGlobalData.listCommentObj)
            if (c.getId() == comment.getId())
                return true;
        return false;
    }
    public boolean commentExistsInGlobalData(long commentId){
        for (Comment c: mGlobalData.listCommentObj)
            if (c.getId() == commentId)
                return true;
        return false;
    }

    public boolean commentExistsInDataBase(Comment comment){
        return (mCommentPersistence.getComment(comment.getId())!=null);
    }

    public boolean commentExistsInDataBase(long commentId){
        return (mCommentPersistence.getComment(commentId)!=null);
    }
}
