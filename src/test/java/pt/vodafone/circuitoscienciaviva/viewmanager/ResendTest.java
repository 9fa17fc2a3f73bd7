package pt.vodafone.circuitoscienciaviva.viewmanager;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.businessmanager.ChallengeBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class ResendTest extends RouteHarness {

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
        CheckPoint checkPoint = new CheckPoint();
        checkPoint.setStepId(111);
        checkPoint.setLatitude(38.7626);
        checkPoint.setLongitude(-9.0951);
        new CheckPointBusiness(null).submitCheckpoint(checkPoint);
        Challenge challenge = new Challenge();
        challenge.setId(1);
        new ChallengeBusiness().submitChallengeAnswerAsync(challenge, 2);
        File photo = new File(context().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new CheckPointBusiness(null).submitPhotosAsync(Collections.singletonList(Uri.fromFile(photo)), true, 111);
        settle();

        // back on Home with a network
        setNetwork(ConnectivityManager.TYPE_WIFI);
        home.pause().resume();
        waitUntil(() -> backend.received(CHECKPOINT) == 1 && backend.received(CHALLENGE) == 1 && backend.received(PHOTOS) == 1);
        settle();

        home.pause().resume();
        settle();
        assertEquals(1, backend.received(CHECKPOINT));
        assertEquals(1, backend.received(CHALLENGE));
        assertEquals(1, backend.received(PHOTOS));
    }
}
