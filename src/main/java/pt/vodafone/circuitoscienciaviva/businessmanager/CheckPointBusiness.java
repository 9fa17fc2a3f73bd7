/*
 * Records checkpoints and uploads photos for the current user through web-service requests,
 * keeping local copies through the service objects. submitCheckpoint stores the checkpoint locally
 * first and marks it sent only when its request succeeds. New photos go through submitPhotosAsync,
 * whose background task resizes each one, encodes it as base64 PNG, saves the batch as unsent
 * Images and then posts it. Images saved earlier can be posted again through
 * submitPhotosOfflineAsync, which builds the same JSON payload. In both photo paths a success
 * deletes the stored images and notifies the listener, while a failure leaves them stored and
 * reports the failure.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.CheckpointWebService;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.CheckpointWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CheckPointService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;

public class CheckPointBusiness {

    /**
     * Holds the checkpoint of the latest submitCheckpoint call until that call's request succeeds
     * or errors, then goes back to null.
     */
    private CheckPoint mCheckPoint;
    private CheckPointService mCheckPointService;
    private UserDataService mUserDataService;
    private ImagesService mImagesService;
    /**
     * May be null; every photo callback checks it before notifying, so uploads still run without a
     * listener.
     */
    private CheckpointBusinessListener mCheckpointListener;

    /**
     * Reports only photo upload outcomes; checkpoint submissions give no callback.
     */
    public interface CheckpointBusinessListener {
        void onPhotosUploadedSuccessful();

        void onPhotosUploadedFailed();
    }

    public CheckPointBusiness(CheckpointBusinessListener listener) {
        mCheckpointListener = listener;
        mCheckPointService = new CheckPointService();
        mUserDataService = new UserDataService();
        mImagesService = new ImagesService();
    }

    /**
     * Saves the checkpoint locally, then sends it with the current user. A success marks it sent,
     * an error clears mCheckPoint, and no connection leaves both unchanged.
     */
    public void submitCheckpoint(final CheckPoint chk) {
        mCheckPoint = chk;
        // Stored before the request is built, so the checkpoint exists locally even when the
        // request fails or cannot be made.
        mCheckPointService.addCheckpoint(mCheckPoint);

        new CheckpointWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object response) {
                // Marks this call's checkpoint; the field may hold a later call's by now.
                mCheckPointService.setCheckpointSent(chk);
                mCheckPoint = null;
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError error) {
                mCheckPoint = null;
            }

            @Override
            public void callbackUnableToRequest() {
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap bitmapFromUrl) {

            }
        }).submitCheckpoint(mUserDataService.getUser(), chk);
    }

    /**
     * toShare and stepId are handed to this call's background task, and they apply to every photo
     * in this call.
     */
    public void submitPhotosAsync(List<Uri> photosUri, boolean toShare, int stepId) {
        // The list is passed as the single varargs element and read back as photosUri[0] in
        // doInBackground.
        new ConvertToBase64AndSendAsync(toShare, stepId).execute(photosUri);
    }

    /**
     * Each Images must hold a base64 PNG without the data URI prefix in pathImage, because the
     * prefix is added here. The caller's list is emptied by whichever request callback runs.
     */
    public void submitPhotosOfflineAsync(final List<Images> imagesToSend) {
        User user = mUserDataService.getUser();
        HashMap<String, Object> params = new HashMap<>();
        // The user id is sent as a string. An upload of two images for user 7 gives
        // {"id_user":"7","photos":[{...},{...}]}.
        params.put("id_user", String.valueOf(user.getId()));
        JSONArray jsonArrayPhotos = new JSONArray();

        //CREATE PHOTOS ARRAY
        for (Images image : imagesToSend) {
            JSONObject imagePack = new JSONObject();
            try {
                imagePack.put("image", "data:image/png;base64," + image.getPathImage());
                // The share flag goes out as an integer, so true becomes "share":1 and false
                // becomes "share":0.
                imagePack.put("share", image.isToShare() ? 1 : 0);
                imagePack.put("id_etapa", image.getStepId());
                jsonArrayPhotos.put(imagePack);

                // Once the encoded data is in the JSON array, the Images object no longer holds
                // it. This runs only after a successful put, so an image that hit a JSONException
                // keeps its data.
                image.setPathImage(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("photos", jsonArrayPhotos);
        new CheckpointWebService(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object response) {
                if (mCheckpointListener != null) {
                    mCheckpointListener.onPhotosUploadedSuccessful();
                }
                // The stored rows are deleted only on success; the error and no-connection
                // callbacks keep them for a later resend.
                mImagesService.deleteImages(imagesToSend);
                imagesToSend.clear();
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError error) {
                if (mCheckpointListener != null) {
                    mCheckpointListener.onPhotosUploadedFailed();
                }
                imagesToSend.clear();
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap response) {
            }

            @Override
            public void callbackUnableToRequest() {
                if (mCheckpointListener != null) {
                    mCheckpointListener.onPhotosUploadedFailed();
                }
                imagesToSend.clear();
            }
        }).submitPhotosWebService(params, user);
    }

    /**
     * Resizes, encodes, saves and uploads the photos off the main thread. The request callbacks
     * use this task's own list of images.
     */
    private class ConvertToBase64AndSendAsync extends AsyncTask<List<Uri>, Void, Void> {

        /**
         * Fixed per task, so every photo of one submitPhotosAsync call gets the same share flag
         * and step id.
         */
        private final boolean mToShare;
        private final int mStepId;

        ConvertToBase64AndSendAsync(boolean toShare, int stepId) {
            mToShare = toShare;
            mStepId = stepId;
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Uri>... photosUri) {
            // worker threads are reused, so the looper may already exist
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Only the first varargs element is read, which matches the single list passed by
            // submitPhotosAsync.
            List<Uri> imagesUri = photosUri[0];
            User user = mUserDataService.getUser();
            HashMap<String, Object> params = new HashMap<>();
            params.put("id_user", String.valueOf(user.getId()));

            final List<Images> images = new ArrayList<>();
            JSONArray jsonArrayPhotos = new JSONArray();

            //CREATE ARRAY TO OFFLINE SAVING
            for (Uri uri : imagesUri) {
                Bitmap bitmap = Utils.resizeImage(uri, 1024);

                //CONVERT BITMAP TO BASE64
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // NO_WRAP keeps the base64 text on one line, so it can follow the data URI prefix
                // as a single string.
                String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                Images image = new Images();
                // Each image gets its id from the images service before the batch is saved below.
                image.setId(mImagesService.getNextId());
                image.setPathImage(encoded);
                image.setToShare(mToShare);
                image.setStepId(mStepId);
                // Marked unsent because it is saved before the upload is attempted.
                image.setSent(false);
                images.add(image);

                JSONObject imagePack = new JSONObject();
                try {
                    imagePack.put("image", "data:image/png;base64," + encoded);
                    imagePack.put("share", mToShare ? 1 : 0);
                    imagePack.put("id_etapa", mStepId);
                    jsonArrayPhotos.put(imagePack);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The payload has the same shape as the one built by submitPhotosOfflineAsync, for
            // example
            // {"id_user":"7","photos":[{"image":"data:image/png;base64,...","share":1,"id_etapa":3}]}.
            params.put("photos", jsonArrayPhotos);

            //SAVE IMAGES ARRAY TO BE HANDLED IF WEB SERVICE REQUEST FAILED FOR SOME REASON.
            mImagesService.saveImages(images);

            // The request is started from the worker thread, and its outcome arrives through these
            // callbacks rather than through the task's result.
            new CheckpointWebService(new BaseRequest.VolleyRequestListener() {
                @Override
                public void callbackResultVolleyRequest(Object response) {
                    if (mCheckpointListener != null) {
                        mCheckpointListener.onPhotosUploadedSuccessful();
                    }
                    mImagesService.deleteImages(images);
                    images.clear();
                }

                @Override
                public void callbackErrorVolleyRequest(VolleyError error) {
                    if (mCheckpointListener != null) {
                        mCheckpointListener.onPhotosUploadedFailed();
                    }
                    images.clear();
                }

                @Override
                public void callbackImageResultVolleyRequest(Bitmap response) {
                }

                @Override
                public void callbackUnableToRequest() {
                    if (mCheckpointListener != null) {
                        mCheckpointListener.onPhotosUploadedFailed();
                    }
                    images.clear();
                }
            }).submitPhotosWebService(params, user);
            // The task has no result. Success or failure reaches the listener only from the
            // request callbacks.
            return null;
        }
    }
}
