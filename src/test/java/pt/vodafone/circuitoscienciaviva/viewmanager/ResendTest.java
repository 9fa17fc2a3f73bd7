/*
 * Tests how check-ins, challenge answers and photos reach the backend. Offline, each submission is
 * held, and resuming Home on Wi-Fi must post each one exactly once, while a second resume posts
 * nothing. Online, two check-ins and two photos sent together must all leave the local queues and
 * add one photo at each step. Helpers build a check-in, a small PNG and read a step's photo count.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.businessmanager.ChallengeBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CheckPointService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class ResendTest extends RouteHarness {

    /**
     * Backend request keys counted by the test server, one for each endpoint these items are
     * posted to.
     */
    private static final String CHECKPOINT = "POST /api/v1/checkpoint";
    private static final String CHALLENGE = "POST /api/v1/challenges";
    private static final String PHOTOS = "POST /api/v1/userphotos";

    @Test
    public void offlineCheckInAnswerAndPhotoAreSentOnceOnResume() throws Exception {
        logIn("ana@exemplo.pt", "ciencia123");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        openRoute(waitForHome(home.get()), "Lisboa Ribeirinha", 11);

        // at step 111 with no network: what the step and check-in screens store for a check-in,
        // an answer and a photo
        setNetwork(-1);
        // With no network these calls must not reach the backend; the counts of exactly one after
        // resume show that each item was held and sent later.
        new CheckPointBusiness(null).submitCheckpoint(checkPoint(111));
        Challenge challenge = new Challenge();
        challenge.setId(1);
        new ChallengeBusiness().submitChallengeAnswerAsync(challenge, 2);
        new CheckPointBusiness(null).submitPhotosAsync(photo(), true, 111);
        // Lets background work from the three submissions finish before the network comes back.
        settle();

        // back on Home with a network
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Pausing and resuming Home is what triggers sending the held items.
        home.pause().resume();
        waitUntil(() -> backend.received(CHECKPOINT) == 1 && backend.received(CHALLENGE) == 1 && backend.received(PHOTOS) == 1);
        settle();

        // A second resume must find nothing left, so each count staying at one shows that sent
        // items were removed from the queue.
        home.pause().resume();
        settle();
        assertEquals(1, backend.received(CHECKPOINT));
        assertEquals(1, backend.received(CHALLENGE));
        assertEquals(1, backend.received(PHOTOS));
    }

    @Test
    public void checkInsAndPhotosSentTogetherFromOneScreenAreEachMarkedSent() throws Exception {
        logIn("ana@exemplo.pt", "ciencia123");
        openRoute("Lisboa Ribeirinha", 11);
        // Counts are taken first, so the checks below look for a rise of one photo per step rather
        // than an absolute total.
        int photosAt111 = stepPhotos(0), photosAt112 = stepPhotos(1);
        CheckPointBusiness business = new CheckPointBusiness(null);
        business.submitCheckpoint(checkPoint(111));
        business.submitCheckpoint(checkPoint(112));
        business.submitPhotosAsync(photo(), true, 111);
        business.submitPhotosAsync(photo(), true, 112);

        // every request reaches the backend before the app takes the first answer
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to ten seconds; if time runs out, the asserts below still
        // report what is missing.
        while ((backend.received(CHECKPOINT) < 2 || backend.received(PHOTOS) < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        settle();
        // Both local queues must be empty even though all four requests were out before any reply
        // came back.
        assertEquals(0, new CheckPointService().getCheckPointsToSend().size());
        assertEquals(0, new ImagesService().getImagesToSend().size());
        assertEquals(photosAt111 + 1, stepPhotos(0));
        assertEquals(photosAt112 + 1, stepPhotos(1));
    }

    /** A check-in at the step with that id, as the step screen stores it. */
    private static CheckPoint checkPoint(int stepId) {
        CheckPoint checkPoint = new CheckPoint();
        checkPoint.setStepId(stepId);
        checkPoint.setLatitude(38.7626);
        checkPoint.setLongitude(-9.0951);
        return checkPoint;
    }

    /** A photo the camera app took, as the check-in screen lists it. */
    private static List<Uri> photo() throws Exception {
        // A real 40 by 30 PNG in the cache directory, so the upload has an actual image file to
        // read.
        File photo = File.createTempFile("photo", ".png", context().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Collections.singletonList(Uri.fromFile(photo));
    }

    /** How many photos the backend shows at the step at that place in route 11. */
    private int stepPhotos(int index) {
        // Reads the step list of route 11 from the backend as that user; callers treat index 0 as
        // step 111 and index 1 as step 112.
        return backendSteps(1, 11, "tk-ana-5f2c9a").optJSONObject(index).optJSONArray("userphotos").length();
    }
}
