package pt.vodafone.circuitoscienciaviva.viewmanager;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.ChallengeBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeslist.RoutesListActivity;

public class ResendTest extends AppHarness {

    private static final String CHECKPOINT = "POST /api/v1/checkpoint";
    private static final String CHALLENGE = "POST /api/v1/challenges";
    private static final String PHOTOS = "POST /api/v1/userphotos";

    @Test
    public void offlineCheckInAnswerAndPhotoAreSentOnceOnResume() throws Exception {
        logIn("ana@exemplo.pt", "ciencia123");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        openFirstRoute(home.get());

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

    private static void openFirstRoute(HomeActivity home) {
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == 2);
        cards.getChildAt(0).performClick();
        CircuitInfoActivity circuit = follow(home, CircuitInfoActivity.class);
        circuit.findViewById(R.id.exploreButton).performClick();
        RoutesListActivity routes = follow(circuit, RoutesListActivity.class);
        ListView list = routes.findViewById(R.id.routesListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        LinearLayout steps = follow(routes, RouteInfoActivity.class).findViewById(R.id.stepsContentLinearLayout);
        waitUntil(() -> steps.getChildCount() == 4);
    }
}
