package pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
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
        StepInfoActivity step = openStep(route, 1);

        assertEquals("2", text(step.findViewById(R.id.stepTitleTextView)));
        assertEquals("Oceanário", text(step.findViewById(R.id.stepNameTextView)));
        assertEquals("A meio do caminho", text(step.findViewById(R.id.stepSummaryTextView)));
        assertEquals("20 min", text(step.findViewById(R.id.stepDurationTextView)));
        assertEquals("Oceanário: observe à sua volta e descubra a ciência deste lugar.",
                text(child(step, R.id.descriptionExpandableLinearLayout, 0).findViewById(R.id.zoomout_text)).trim());
        assertEquals("Pormenor", text(child(step, R.id.zoomInExpandableLinearLayout, 0).findViewById(R.id.zoomout_title)));
        assertEquals("Vista geral", text(child(step, R.id.zoomOutExpandableLinearLayout, 0).findViewById(R.id.zoomout_title)));
        assertEquals(1, ((ViewGroup) step.findViewById(R.id.memoriesContentLinearLayout)).getChildCount());
        assertEquals("Rui Costa", text(child(step, R.id.memoriesContentLinearLayout, 0).findViewById(R.id.momentNameTextView)));
        ImageView image = step.findViewById(R.id.stepImageView);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return image.getDrawable() != null;
        });

        ViewGroup contact = child(openStep(route, 2), R.id.contactsLinearLayout, 0);
        assertEquals("Hotel Tejo Oriente", text(contact.findViewById(R.id.contactTitleTextView)));
        assertEquals("Lisboa", text(contact.findViewById(R.id.contactAddressTextView)));
        assertEquals("21 000 0061", text(contact.findViewById(R.id.contactPhoneTextView)));
    }

    @Test
    public void checkingInAtAStepSendsTheCheckpointAndOffersToShareAMoment() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7640, -9.0940);
        StepInfoActivity step = openStep(openRoute("Lisboa Ribeirinha", 11), 1);

        step.findViewById(R.id.checkpointButton).performClick();

        waitUntil(() -> stepChecked(1));
        assertEquals(step.getString(R.string.shareMomentTitle), text(step.findViewById(R.id.checkpointButton)));
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(step.getString(R.string.shareMomentMessageDialog), text(share.findViewById(android.R.id.message)));
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckpointActivity.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());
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
    public void aRightChallengeAnswerGoesToTheBackendAndIsPraised() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7640, -9.0940);
        StepInfoActivity step = openStep(openRoute("Lisboa Ribeirinha", 11), 1);
        assertEquals(1, answeredChallenges());

        Spinner answers = step.findViewById(R.id.answersSpinner);
        for (int i = 0; i < answers.getCount(); i++) {
            if ((int) answers.getItemAtPosition(i) == 5) {
                answers.setSelection(i);
            }
        }
        step.findViewById(R.id.submitChallengeButton).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(step.getString(R.string.challenge_correct_answer) + "\n" + step.getString(R.string.challenge_correct_info_medals),
                text(dialog.findViewById(android.R.id.message)));
        assertFalse(step.findViewById(R.id.submitChallengeButton).isEnabled());
        waitUntil(() -> answeredChallenges() == 2);
    }

    private boolean stepChecked(int index) {
        JSONArray steps = (JSONArray) backendGet("/api/v1/circuitos/1/11/etapas?token=tk-rui-8d41e7");
        return steps.optJSONObject(index).optBoolean("checked");
    }

    private int answeredChallenges() {
        JSONArray circuits = (JSONArray) backendGet("/api/v1/circuitos?token=tk-rui-8d41e7");
        for (int i = 0; i < circuits.length(); i++) {
            JSONObject circuit = circuits.optJSONObject(i);
            if (circuit.optInt("id_circuito") == 1) {
                return circuit.optInt("challengesanswered");
            }
        }
        throw new AssertionError("no circuit 1");
    }

    private static ViewGroup child(android.app.Activity activity, int id, int index) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(index);
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
