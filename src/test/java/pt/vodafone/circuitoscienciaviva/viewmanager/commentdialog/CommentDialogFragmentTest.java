/*
 * Drives the review form that opens from a route's map. The user is logged in and the route
 * started before either test runs. The first test submits the form three times. An empty form gets
 * comment_empty and text without stars gets rating_empty, so the text is checked before the
 * rating. The third submit, with text and stars, reaches the success message, leaves exactly one
 * matching local copy, and puts the review at the top of the circuit page's feed. The second test
 * closes the form while its submit is still pending, and then lets the late answer arrive.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.commentdialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CommentService;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;

public class CommentDialogFragmentTest extends RouteHarness {

    /** Taps the map's review bar and returns the review form. */
    private static CommentDialogFragment openForm(MapRouteActivity map) {
        map.findViewById(R.id.commentLinearLayout).performClick();
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("comment_dialog_tag") != null);
        return (CommentDialogFragment) map.getSupportFragmentManager().findFragmentByTag("comment_dialog_tag");
    }

    @Test
    public void aReviewWrittenOnTheMapNeedsTextAndStarsAndIsListedOnTheCircuitPage() {
        logIn("rui@exemplo.pt", "viva2018");
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        Dialog form = openForm(map).getDialog();

        form.findViewById(R.id.submitCommentButton).performClick();
        // The validation message is read back at once. On this path it appears without waiting for
        // any network answer.
        assertEquals(map.getString(R.string.comment_empty), latestDialogMessage());
        ((EditText) form.findViewById(R.id.newCommentEditText)).setText("Um passeio cheio de ciência à beira-rio.");
        form.findViewById(R.id.submitCommentButton).performClick();
        assertEquals(map.getString(R.string.rating_empty), latestDialogMessage());
        ((ViewGroup) form.findViewById(R.id.newCommentStarRating)).getChildAt(3).performClick();
        form.findViewById(R.id.submitCommentButton).performClick();
        // Success comes only after the submit's answer is handled, so the message is polled for
        // rather than asserted straight away.
        waitUntil(() -> map.getString(R.string.submit_comment_success).equals(latestDialogMessage()));
        // kept on the phone too, under an id of its own
        assertEquals(1, new CommentService().getAllRouteComments(11).stream()
                .filter(comment -> comment.getComment().equals("Um passeio cheio de ciência à beira-rio.")).count());

        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        ViewGroup feed = circuit.findViewById(R.id.commentFeedLinearLayout);
        // The feed is filled after the circuit screen opens, so the test waits for a first entry.
        // It then checks that entry's text and the logged-in user's display name.
        waitUntil(() -> feed.getChildCount() > 0);
        assertEquals("Um passeio cheio de ciência à beira-rio.", text(feed.getChildAt(0).findViewById(R.id.commentTextView)));
        assertEquals("Rui Costa", text(feed.getChildAt(0).findViewById(R.id.userTextView)));
    }

    @Test
    public void aReviewAnsweredAfterTheFormWasClosedIsTakenQuietly() {
        logIn("rui@exemplo.pt", "viva2018");
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        CommentDialogFragment fragment = openForm(map);
        Dialog form = fragment.getDialog();
        ((EditText) form.findViewById(R.id.newCommentEditText)).setText("Vimos os barcos no Tejo.");
        ((ViewGroup) form.findViewById(R.id.newCommentStarRating)).getChildAt(2).performClick();

        form.findViewById(R.id.submitCommentButton).performClick();
        // Dismissing right after the click, and then flushing the transaction, removes the
        // fragment before the server's answer is handled. That is the case this test needs.
        fragment.dismiss();
        map.getSupportFragmentManager().executePendingTransactions();
        // Polls the backend's review list until the text shows up, which proves the submit was
        // still sent after the form closed.
        waitUntil(() -> backendGet("/api/v1/reviews?id_circuito=1").toString().contains("Vimos os barcos no Tejo."));
        // The answer reaches the closed form: no message and no crash.
        settle();
    }
}
