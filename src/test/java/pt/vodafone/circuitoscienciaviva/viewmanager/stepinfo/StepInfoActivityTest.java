/*
 * Exercises StepInfoActivity through helpers inherited from RouteHarness. Each test calls logIn,
 * most set a position with placeUser, and then each opens a step by index from a route opened by
 * name and id. The assertions read texts and enabled states of views, the latest AlertDialog, the
 * name of the next started activity, and counts or JSON read back through backend helpers. Results
 * that arrive later are awaited with waitUntil or waitUntilLoaded on a condition.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.checkpoint.CheckpointActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;

public class StepInfoActivityTest extends RouteHarness {

    @Test
    public void aStepPageShowsTheStepWithItsPhotosAndContacts() {
        logIn("rui@exemplo.pt", "viva2018");
        RouteInfoActivity route = openRoute("Lisboa Ribeirinha", 11);
        // Index 1 yields the title "2" asserted below, so the shown step number is one more than
        // the index passed to openStep.
        StepInfoActivity step = openStep(route, 1);

        assertEquals("2", text(step, R.id.stepTitleTextView));
        assertEquals("Oceanário", text(step, R.id.stepNameTextView));
        assertEquals("A meio do caminho", text(step, R.id.stepSummaryTextView));
        assertEquals("20 min", text(step, R.id.stepDurationTextView));
        assertEquals("Oceanário: observe à sua volta e descubra a ciência deste lugar.",
                text(child(step, R.id.descriptionExpandableLinearLayout, 0).findViewById(R.id.zoomout_text)).trim());
        assertEquals("Pormenor", text(child(step, R.id.zoomInExpandableLinearLayout, 0).findViewById(R.id.zoomout_title)));
        assertEquals("Vista geral", text(child(step, R.id.zoomOutExpandableLinearLayout, 0).findViewById(R.id.zoomout_title)));
        // The count pins exactly one memory before child 0 is read, so extra memories would fail
        // here rather than pass unnoticed.
        assertEquals(1, ((ViewGroup) step.findViewById(R.id.memoriesContentLinearLayout)).getChildCount());
        assertEquals("Rui Costa", text(child(step, R.id.memoriesContentLinearLayout, 0).findViewById(R.id.momentNameTextView)));
        ImageView image = step.findViewById(R.id.stepImageView);
        // The step image fills in later, so the test waits for a drawable instead of asserting it
        // at once.
        waitUntilLoaded(() -> image.getDrawable() != null);

        // Contacts are read from the next step of the same route, opened again from the same
        // RouteInfoActivity.
        ViewGroup contact = child(openStep(route, 2), R.id.contactsLinearLayout, 0);
        assertEquals("Hotel Tejo Oriente", text(contact.findViewById(R.id.contactTitleTextView)));
        assertEquals("Lisboa", text(contact.findViewById(R.id.contactAddressTextView)));
        assertEquals("21 000 0061", text(contact.findViewById(R.id.contactPhoneTextView)));
    }

    @Test
    public void checkingInAtAStepSendsTheCheckpointAndOffersToShareAMoment() {
        logIn("rui@exemplo.pt", "viva2018");
        // At this position the check-in and challenge buttons both work. The far-away test places
        // the user at 41.1496, -8.6110 and finds both disabled.
        placeUser(38.7640, -9.0940);
        StepInfoActivity step = openStep(openRoute("Lisboa Ribeirinha", 11), 1);

        step.findViewById(R.id.checkpointButton).performClick();

        // Entry 1 of the returned array has the same index as the opened step, and its checked
        // flag turning true is what the click must bring about.
        waitUntil(() -> backendSteps(1, 11, "tk-rui-8d41e7").optJSONObject(1).optBoolean("checked"));
        assertEquals(step.getString(R.string.shareMomentTitle), text(step, R.id.checkpointButton));
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(step.getString(R.string.shareMomentMessageDialog), latestDialogMessage());
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the tasks the click queued, so the CheckpointActivity start
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckpointActivity.class.getName(), nextStartedActivityName(step));
    }

    @Test
    public void aStepFarFromTheUserCannotBeCheckedInNorAnswered() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(41.1496, -8.6110);
        StepInfoActivity step = openStep(openRoute("Lisboa Ribeirinha", 11), 1);

        assertFalse(step.findViewById(R.id.checkpointButton).isEnabled());
        assertFalse(step.findViewById(R.id.submitChallengeButton).isEnabled());
    }

    @Test
    public void aRightChallengeAnswerGoesToTheBackendAndIsPraisedAndAWrongOneShowsTheRightOne() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7640, -9.0940);
        RouteInfoActivity route = openRoute("Lisboa Ribeirinha", 11);
        StepInfoActivity step = openStep(route, 1);
        // One challenge already counts as answered before the click, and a right answer raises the
        // count to 2 below.
        assertEquals(1, answeredChallenges(1, "tk-rui-8d41e7"));

        selectAnswer(step, 5);
        step.findViewById(R.id.submitChallengeButton).performClick();

        // The praise is two strings joined by a newline.
        assertEquals(step.getString(R.string.challenge_correct_answer) + "\n" + step.getString(R.string.challenge_correct_info_medals),
                latestDialogMessage());
        assertFalse(step.findViewById(R.id.submitChallengeButton).isEnabled());
        waitUntil(() -> answeredChallenges(1, "tk-rui-8d41e7") == 2);

        StepInfoActivity next = openStep(route, 2);
        selectAnswer(next, 7);
        next.findViewById(R.id.submitChallengeButton).performClick();

        // The out-of-tries text is followed directly by the right answer, with no separator.
        assertEquals(next.getString(R.string.challenge_out_of_tries) + "Fotossíntese", latestDialogMessage());
    }

    @Test
    public void aChallengeWithoutOptionsTakesNoAnswerOnTheStepNorAtTheCheckpoint() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7810, -9.4980);
        StepInfoActivity step = openStep(openRoute("Serra de Sintra", 42), 1);
        // The submit button starts enabled even on this route's challenge.
        assertTrue(step.findViewById(R.id.submitChallengeButton).isEnabled());

        step.findViewById(R.id.submitChallengeButton).performClick();
        step.findViewById(R.id.checkpointButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CheckpointActivity checkpoint = follow(step, CheckpointActivity.class);
        assertTrue(checkpoint.findViewById(R.id.submitChallengeButton).isEnabled());
        checkpoint.findViewById(R.id.submitChallengeButton).performClick();

        settle();
        // Zero after settle() means neither the step's nor the checkpoint's submit click produced
        // a POST to the challenges endpoint.
        assertEquals(0, backend.received("POST /api/v1/challenges"));
    }

    /**
     * Throws ClassCastException when the container or its child is not a ViewGroup, and returns
     * null when index is out of range, since getChildAt gives null there.
     */
    private static ViewGroup child(Activity activity, int id, int index) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(index);
    }
}
