package pt.vodafone.circuitoscienciaviva.viewmanager.checkpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.OptionService;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckpointActivityTest extends RouteHarness {

    @Before
    public void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.CaptureActivity";
        shadowOf(context().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void photosTakenKeptAndDeletedAreUploadedWhenSharingIsAllowed() throws Exception {
        CheckpointActivity checkpoint = openCheckpoint();
        assertEquals(1, userPhotos());

        takePhoto(checkpoint, true);
        takePhoto(checkpoint, true);
        takePhoto(checkpoint, false);
        GridView grid = checkpoint.findViewById(R.id.photosGridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.deletePhotoImageView).performClick();
        assertEquals(1, grid.getAdapter().getCount());

        checkpoint.findViewById(R.id.allowPhotosToBeSharedCheckbox).performClick();
        checkpoint.findViewById(R.id.sharePhotoButton).performClick();

        waitUntil(() -> !latestDialogMessage().equals(checkpoint.getString(R.string.shareMomentMessageDialog)));
        assertEquals(checkpoint.getString(R.string.checkpoint_upload_photos_successful), latestDialogMessage());
        assertEquals(2, userPhotos());
    }

    @Test
    public void photosThatCannotBeUploadedAreReportedAsFailed() throws Exception {
        CheckpointActivity checkpoint = openCheckpoint();
        takePhoto(checkpoint, true);
        checkpoint.findViewById(R.id.allowPhotosToBeSharedCheckbox).performClick();
        setNetwork(-1);

        checkpoint.findViewById(R.id.sharePhotoButton).performClick();

        waitUntil(() -> !latestDialogMessage().equals(checkpoint.getString(R.string.shareMomentMessageDialog)));
        assertEquals(checkpoint.getString(R.string.checkpoint_upload_photos_failed), latestDialogMessage());
        assertEquals(0, ((GridView) checkpoint.findViewById(R.id.photosGridView)).getAdapter().getCount());
    }

    @Test
    public void aWrongChallengeAnswerGoesToTheBackendAndTheRightOneIsShown() {
        CheckpointActivity checkpoint = openCheckpoint();
        assertEquals(1, answeredChallenges(1, "tk-rui-8d41e7"));

        selectAnswer(checkpoint, 4);
        checkpoint.findViewById(R.id.submitChallengeButton).performClick();

        assertEquals(checkpoint.getString(R.string.challenge_out_of_tries) + "Pacífico", latestDialogMessage());
        waitUntil(() -> answeredChallenges(1, "tk-rui-8d41e7") == 2);
    }

    @Test
    public void aChallengeWithoutOptionsSendsNothingFromTheStepNorTheCheckpoint() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7640, -9.0940);
        RouteInfoActivity route = openRoute("Lisboa Ribeirinha", 11);
        for (int option = 4; option <= 6; option++) {
            new OptionService().deleteOption(option);
        }
        StepInfoActivity step = openStep(route, 1);
        step.findViewById(R.id.submitChallengeButton).performClick();
        CheckpointActivity checkpoint = checkIn(step);
        checkpoint.findViewById(R.id.submitChallengeButton).performClick();

        settle();
        assertEquals(1, answeredChallenges(1, "tk-rui-8d41e7"));
    }

    /** From the route's page: step 2's page, check-in there and yes to sharing a moment. */
    private CheckpointActivity openCheckpoint() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7640, -9.0940);
        return checkIn(openStep(openRoute("Lisboa Ribeirinha", 11), 1));
    }

    private static CheckpointActivity checkIn(StepInfoActivity step) {
        step.findViewById(R.id.checkpointButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(step, CheckpointActivity.class);
    }

    private static long lastTapSecond;

    /**
     * Taps "take photo" a second or more after the last tap (photos are named by the second) and plays the camera
     * app: one capture a tap, kept (a JPEG at the asked path) or cancelled.
     */
    private static void takePhoto(Activity checkpoint, boolean keep) throws IOException {
        waitUntil(() -> System.currentTimeMillis() / 1000 != lastTapSecond);
        lastTapSecond = System.currentTimeMillis() / 1000;
        while (shadowOf(checkpoint).getNextStartedActivityForResult() != null) {
            // what was started before this tap
        }
        checkpoint.findViewById(R.id.takePhotoButton).performClick();
        IntentForResult capture = shadowOf(checkpoint).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNull(shadowOf(checkpoint).getNextStartedActivityForResult());
        if (keep) {
            File file = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            file.getParentFile().mkdirs();
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(30, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(checkpoint).receiveResult(capture.intent, keep ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    private int userPhotos() {
        return backendSteps(1, 11, "tk-rui-8d41e7").optJSONObject(1).optJSONArray("userphotos").length();
    }
}
