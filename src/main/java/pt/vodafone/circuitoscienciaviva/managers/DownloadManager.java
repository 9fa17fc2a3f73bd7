/*
 * Downloads a route for offline use: it gathers the images of the route, its steps, the circuit's
 * partners and the circuit's centers, then starts the tiles zip through the system download
 * service and requests every image over Volley. Centers are fetched first, and only when all of
 * them have answered do the tiles and images start, so center images join the list in time.
 * Progress is split: the tiles give up to 70 and the images share 30 evenly, both summed in
 * updateTotalProgress. A per-second poll tracks the zip, unzips it at 100 and sets the tile share.
 * When the total first reaches 95 the path file is fetched in the background, and completion is
 * reported once it is saved, every image has answered and the tiles are at 70.
 */
package pt.vodafone.circuitoscienciaviva.managers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ImagesPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.DownloadRouteWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.CenterBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CircuitBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.EventBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.RouteBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.StepBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;

/**
 * Manages all download processes of routes.
 */
public class DownloadManager implements CenterBusiness.CenterBusinessListener {
    private Activity mActivity;
    /**
     * System download service, used to enqueue the tiles zip, to poll its bytes and to remove it
     * on cancel.
     */
    android.app.DownloadManager mngr;


    private static final int MAX_ATTEMPTS = 5;
    private int mRetryAttempts;

    // Share of the total progress given to the tiles download and to the image requests.
    private static final float DOWNLOAD_WEIGHT = 70;
    /**
     * The two weights add up to 100, so the total runs from 0 to 100.
     */
    private static final float REQUEST_WEIGHT = 30;

    /**
     * Compared with mRequestsCompleted in areRequestsDone.
     */
    private static final int NUMBER_OF_REQUESTS = 1;

    /**
     * Sum of mImageProgress and mTilesProgress, recomputed on every update.
     */
    private float mTotalProgress;
    /**
     * Grows by 30 divided by the image count for each image answered, whether it succeeded or
     * failed.
     */
    private float mImageProgress;
    /**
     * Set by the polling task from the zip's downloaded percentage, between 0 and 70.
     */
    private float mTilesProgress;
    private float mCenterProgress;

    /**
     * Set by downloadRoute only when the tiles URL passes its check. It is read for the zip path,
     * the unzip folder and the path file.
     */
    private Route mRoute;

    private ImagesPersistence mImagesPersistence;

    /**
     * Images to fetch. Its size is both the divisor for each image's share and the count
     * completion waits for. Center images are appended as each center answers.
     */
    private List<Images> imagesToDownload;

    private int numberImagesCircuit;



    private int mRequestsCompleted;
    /**
     * Counts down with each center answer; the tiles and images start when it reaches zero or
     * below.
     */
    private int totalCenters;

    /**
     * Ids of enqueued system downloads, which cancelDownload checks.
     */
    private List<Long> mDownloadIds;

    /**
     * Answered images, successes and errors alike, compared with the list size for completion.
     */
    private int totalImagesDownloaded;

    private RouteBusiness mRouteBusiness;
    private StepBusiness mStepBusiness;
    private EventBusiness mEventBusiness;
    private CircuitBusiness mCircuitBusiness;

    private DownloadBusinessListener mDownloadBusinessListener;


    public DownloadManager(Activity pActivity, DownloadBusinessListener pDownloadBusinessListener) {

        mActivity = pActivity;
        mDownloadBusinessListener = pDownloadBusinessListener;

        // The context comes from Singleton, not from the activity passed in.
        mImagesPersistence = new ImagesPersistence(Singleton.getInstance().getContext());

        mDownloadIds = new ArrayList<>();
        imagesToDownload = new ArrayList<>();
        mTotalProgress = 0;
        mImageProgress = 0;
        mTilesProgress = 0;
        mCenterProgress = 0;

        mRequestsCompleted = 0;
        totalCenters = 0;
        totalImagesDownloaded = 0;
        mPathFileRequested = false;

        mngr = (android.app.DownloadManager) Singleton.getInstance().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Method to download a Route
     * @param pRoute Route
     */
    public void downloadRoute(Route pRoute) {
        // Only the progress counters are reset here; imagesToDownload, totalImagesDownloaded and
        // mPathFileRequested keep their values from an earlier call on the same instance.
        mTotalProgress = 0;
        mImageProgress = 0;
        mTilesProgress = 0;
        mRequestsCompleted = 0;
        mRetryAttempts = 0;

        // A route whose tiles URL is null, empty or lacks "http" is ignored: no request is sent
        // and no callback is made.
        if (pRoute.getTilesZipUrl() != null && !pRoute.getTilesZipUrl().isEmpty() && pRoute.getTilesZipUrl().contains("http")) {


            // Set before downloadInfoCenters, since onGetCenterCompleted reads it to build the zip
            // request.
            mRoute = pRoute;
            for (Images imageRoute : pRoute.getListImagesObj()) {
                imagesToDownload.add(imageRoute);
            }

            for (Step step: pRoute.getListStepsObj()) {
                for (Images imageStep: step.getListImagesObj()) {
                    imagesToDownload.add(imageStep);
                }

            }

            // The circuit may be null, in which case no partner images are added.
            Circuit circuit = new CircuitService().selectCircuit(pRoute.getCircuit_idCircuit());

            if (circuit != null && circuit.getListPartnersObj() != null) {
                for (Partner partner : circuit.getListPartnersObj()) {
                    // Partners without an image object are skipped.
                    if (partner.getImageObj() != null) {
                        imagesToDownload.add(partner.getImageObj());
                    }
                }
            }
            // Last, because a circuit without centers starts the tiles and images at once.
            downloadInfoCenters(pRoute);
        }

    }

    /**
     * Sets totalCenters to the circuit's number of centers and requests each one. With no circuit
     * or no center list, the tiles and images start at once.
     */
    private void downloadInfoCenters(Route pRoute) {
        // The circuit is looked up again here, and the center list comes from it.
        Circuit circuit = new CircuitService().selectCircuit(pRoute.getCircuit_idCircuit());



        // Its answers come back to this object through onGetCenterCompleted or onGetCenterFailed.
        CenterBusiness mCenterBusiness = new CenterBusiness(this);
        if (circuit != null && circuit.getListCienciaViva() != null) {
            // The full count is set before any request is sent, so each answer decrements from it.
            totalCenters = circuit.getListCienciaViva().size();

            for (Center center : circuit.getListCienciaViva()) {
                mCenterBusiness.getCenterAsync(center.getId(), pRoute.getCircuit_idCircuit());
            }
        }
        // With no centers no answer will arrive, so the start is triggered directly with a null
        // center.
        if (totalCenters <= 0) {
            onGetCenterCompleted(null);
        }



    }

    /**
     * Method to download a image
     * @param pImage Images
     */
    public void downloadImage(final Images pImage){

        // Success and error both advance the image share; callbackResultVolleyRequest and
        // callbackUnableToRequest do nothing.
        DownloadRouteWebServiceRequest imageRequest = new DownloadRouteWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object result) {

            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError error) {
                // Each image adds 30 divided by the list size; for example, 6 images add 5 each,
                // reaching 30 after the sixth.
                mImageProgress += REQUEST_WEIGHT / imagesToDownload.size();
                // A failed image still counts, so completion is not held back by it.
                totalImagesDownloaded++;
                updateTotalProgress();
            }

            @Override
            public void callbackUnableToRequest() {

            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap bitmap) {


                mImageProgress += REQUEST_WEIGHT / imagesToDownload.size();

                totalImagesDownloaded++;

                updateTotalProgress();
                File file = null;
                try {

                    // The file name is the last URL segment, so a URL ending in /img/a.jpg is
                    // saved as a.jpg in the cache dir, written as JPEG.
                    file = FileManager.saveImage(pImage.getImageUrl().split("/")[pImage.getImageUrl().split("/").length - 1],  Singleton.getInstance().getContext().getCacheDir().getAbsolutePath(), bitmap, Bitmap.CompressFormat.JPEG);

                    // The saved path is set on the image and the record is stored through
                    // ImagesService.
                    pImage.setPathImage(file.getAbsolutePath());

                    new ImagesService().saveImage(pImage);

                } catch (IOException e) {
                    // A save failure is only logged; this image's progress was already counted.
                    e.printStackTrace();
                }


            }
        });
        // Sends the request; the result arrives later through the listener above.
        imageRequest.ImageRequest(pImage.getImageUrl());



    }

    /**
     * Method to Cancel a download in progress
     */
    public void cancelDownload(){

        // Every request on the main Volley queue is cancelled, image requests included.
        Singleton.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(final Request<?> request) {
                return true; // -> always true, all requests are stopped
            }
        });


        // The maps queue is emptied the same way.
        Singleton.getInstance().getMapsRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(final Request<?> request) {
                return true; // -> always true, all requests are stopped
            }
        });


        // Failed, pending and running downloads are removed; others are left. A removed download
        // leaves the polling query empty, which stops that task's timer.
        for(long id : mDownloadIds){

            Cursor c = mngr.query(new android.app.DownloadManager.Query().setFilterById(id));
            if(c.moveToFirst()){
                int status = c.getInt(c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
                switch (status){
                    case android.app.DownloadManager.STATUS_FAILED:
                    case android.app.DownloadManager.STATUS_PENDING:
                    case android.app.DownloadManager.STATUS_RUNNING:
                        mngr.remove(id);
                        break;
                }
            }
        }
    }

    /**
     * Sends one request per image at once; it is called only after every center has answered.
     */
    private void downloadAllImages(){
        for (Images image: imagesToDownload) {
            downloadImage(image);
        }
    }


    /**
     * Method to check if all requests are completed.
     * @return boolean
     */
    private boolean areRequestsDone() {
        return mRequestsCompleted == NUMBER_OF_REQUESTS;
    }


    /**
     * Method to update the download percentage(progress) of a route.
     */
    private void updateTotalProgress() {

        // For example, tiles at 35 and images at 15 give 50.
        mTotalProgress = mImageProgress + mTilesProgress;

        // The value is cut to an int, so 49.9 is reported as 49. Calls come from Volley callbacks,
        // the timer thread and onPostExecute.
        mDownloadBusinessListener.onProgressUpdate(
                (int) mTotalProgress
        );

        // mPathFileRequested makes the path file fetch start once, on the first update at or above 95.
        if(!mPathFileRequested && mTotalProgress >= 95){
            // downloadKml only starts a background task, so the flag is set before that task can
            // report back.
            downloadKml();
            mPathFileRequested = true;
        }


        // Reported once, by the update of the last part to finish: the path file saved, every
        // image answered and the tiles complete.
        if (mPathFileSaved && totalImagesDownloaded == imagesToDownload.size() && mTilesProgress == DOWNLOAD_WEIGHT) {
            mDownloadBusinessListener.onDownloadCompleted();
        }

        Log.i("progress", "updateTotalProgress: Image progress: " + mImageProgress);
        Log.i("progress", "updateTotalProgress: Tiles progress: " + mTilesProgress);
        Log.i("progress", "updateTotalProgress: " + mTotalProgress);

    }

    /**
     * Fetches the route's path file on a background thread into Downloads/circuitos/<circuit
     * id>/<route id>/<last segment of its URL>.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The first connection is used only to read the content length; the data is read
                // through a second stream from openStream.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);


                // Output stream to write file
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/circuitos/" + mRoute.getCircuit_idCircuit() + "/" + mRoute.getId() +  "/" + mRoute.getPathFile().split("/")[mRoute.getPathFile().split("/").length-1];
                File file = new File(path);

                // Missing parent folders are created before the file is written.
                file.getParentFile().mkdirs();

                if(!file.exists()){
                    file.createNewFile();
                }

                // Opening the stream replaces any earlier content of the file.
                OutputStream output = new FileOutputStream(path);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // The byte count feeds the progress percentage. A content length of 0 makes
                    // the division throw, which the catch turns into a null result.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called

                    publishProgress("" + (int)((total*100)/lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The saved path is returned, which onPostExecute turns into mPathFileSaved.
                return path;

            } catch (Exception e) {
                // A failure gives null, and the download is not reported complete.
                Log.e("Error: ", "path file not saved", e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {


        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {

            // Runs on the main thread; the update that follows checks completion again, now that
            // the path file may count.
            mPathFileSaved = file_url != null;
            updateTotalProgress();

        }

    }


    /**
     * Ensures that only the first update at or above 95 starts the path file fetch.
     */
    private boolean mPathFileRequested;

    /**
     * Set once the path file is saved, which completion waits for.
     */
    private boolean mPathFileSaved;

    private void downloadKml() {



        // Starts the task with the path file URL held in mRoute.
        new DownloadFileFromURL().execute(mRoute.getPathFile());

    }

    /**
     * Interface for callbacks on finish download of a Circuit, Images from circuit and Route
     */
    public interface DownloadBusinessListener {
        void onCircuitDownloadCompleted();

        void onImageCircuitDownloadCompleted();

        /**
         * Called from updateTotalProgress once the path file, every image and the full tile share
         * are all done.
         */
        void onDownloadCompleted();

        /**
         * Gets the int total from 0 to 100 on each update.
         */
        void onProgressUpdate(int progress);
    }


    /**
     * A failed center counts as answered, without an image.
     */
    @Override
    public void onGetCenterFailed(String errorMessage) {
        onGetCenterCompleted(null);
    }

    private boolean dummyMethod() {
        return false;
    }

    @Override
    public void onGetCenterCompleted(Center center) {
        // The center's image is added before the count drops, so it is already in the list when
        // the downloads start.
        if (center != null && center.getImageObj() != null) {
            imagesToDownload.add(center.getImageObj());
        }
        // For example, with 3 centers the third answer brings the count to 0 and starts the tiles
        // and images.
        totalCenters--;
        if(totalCenters <= 0){

            // The zip goes to Downloads/<getTilesZipSubPath()> on public external storage.
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(mRoute.getTilesZipUrl()));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getTilesZipSubPath());

            // The id is kept for cancelDownload and passed to the polling task.
            long id = mngr.enqueue(request);
            mDownloadIds.add(id);
            new DownloadProgressAsyncTask().execute(id);

            downloadAllImages();

        }


    }


    private String getTilesZipSubPath() {
        // For example, circuit 4 and route 12 give "circuitos/4/12.zip".
        return "circuitos/" + mRoute.getCircuit_idCircuit() + "/" + mRoute.getId() + ".zip";
    }

    private void unzipTiles() {
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getTilesZipSubPath());
        try {
            // Entries are extracted with their paths under <files>/circuitos/<circuit id>/<route
            // id>.
            FileManager.unzipFile(zip.getAbsolutePath(), Singleton.getInstance().getContext().getFilesDir().getAbsolutePath() + "/circuitos/" + mRoute.getCircuit_idCircuit() + "/" + mRoute.getId());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The zip is deleted even when extraction threw, so a failed unzip is not retried from
        // this file.
        zip.delete();
    }

    /**
     * Polls the system download service each second for the zip's bytes and turns them into the
     * tile share.
     */
    private class DownloadProgressAsyncTask extends AsyncTask<Long, Integer, Void> {

        Timer timer;
        float progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The timer is made in onPreExecute, on the main thread, before doInBackground uses
            // it.
            timer = new Timer();
            progress = 0;
        }

        @Override
        protected Void doInBackground(final Long... params) {

            // schedule returns at once, so doInBackground ends right away. The polling then runs
            // on the Timer's own thread, first with no delay and then every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
                    query.setFilterById(params[0]);
                    Cursor c = mngr.query(query);

                    c.moveToFirst();
                    // An empty cursor means the download is gone, for example removed by
                    // cancelDownload, so polling stops.
                    if (c.getCount() == 0) {

                        timer.cancel();
                        return;
                    }

                    long bytesDownloaded = c.getLong(c.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long totalBytes = c.getLong(c.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    c.close();

                    // The total is -1 (or 0) until it is known.
                    if (totalBytes <= 0) {
                        return;
                    }
                    // bytesDownloaded holds the bytes done and totalBytes the total. For example,
                    // 3,500,000 of 7,000,000 gives 50, which gives a tiles share of 35.
                    long newP = (bytesDownloaded * 100L) / totalBytes;

                    // Complete: the tiles go to <files>/circuitos/<circuit id>/<route id>/<z>/<x>/<y>.png,
                    // where the tile provider and the offline checks read them.
                    if (newP == 100) {
                        // Extraction runs on the timer thread before the share reaches 70, so
                        // completion can only be reported after the tiles are unpacked.
                        unzipTiles();
                    }


                    // For example, 100 percent gives exactly 70, which matches DOWNLOAD_WEIGHT in
                    // the checks below and in updateTotalProgress.
                    mTilesProgress = (newP*DOWNLOAD_WEIGHT)/100;

                    updateTotalProgress();

                    if (mTilesProgress == DOWNLOAD_WEIGHT) {
                        // Polling stops once the tiles are complete.
                        timer.cancel();
                    }
                }
            }, 0, 1000);

            return null;
        }

    }


}
