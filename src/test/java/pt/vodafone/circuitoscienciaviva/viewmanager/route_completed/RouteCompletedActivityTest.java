/*
 * Completes route A (route id 11) of a circuit. The user is placed first, the map is started, and
 * the test checks in at three points on it. Then it checks the completion page: the route and
 * circuit titles, the circuit at 50% in both text and bar, and the single medal earned. It also
 * checks a five-star review that the backend then returns, and a share chooser that wraps a
 * plain-text send.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.route_completed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;

public class RouteCompletedActivityTest extends RouteHarness {

    @Test
    public void finishingARouteShowsItsMedalsAndTheCircuitsCompletionAndTakesAReviewAndAShare() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7650, -9.0940);
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        checkInAt(map, 38.7635, -9.0937);
        checkInAt(map, 38.768, -9.0935);
        checkInAt(map, 38.7745, -9.092);
        // The third check-in is expected to open the completion page, which follow takes from the
        // map.
        RouteCompletedActivity completed = follow(map, RouteCompletedActivity.class);

        assertEquals("Completou o percurso A", text(completed, R.id.routeTitleTextView));
        assertEquals("Circuito Rede Saber Lisboa Ribeirinha", text(completed, R.id.circuitTitleTextView));
        assertEquals("50% completado", text(completed, R.id.completionTextView));
        // The progress bar must hold the same 50 as the completion label above.
        assertEquals(50, ((ProgressBar) completed.findViewById(R.id.completionProgressBar)).getProgress());
        GridView medals = completed.findViewById(R.id.medalsGridView);
        // The medals adapter is set after loading, so the count is read only once it exists.
        waitUntil(() -> medals.getAdapter() != null);
        assertEquals(1, medals.getAdapter().getCount());
        assertEquals("Percurso A de Lisboa", text(medals.getAdapter().getView(0, null, medals).findViewById(R.id.medalNameTextView)));

        ((EditText) completed.findViewById(R.id.newCommentEditText)).setText("Chegámos à Torre!");
        ((ViewGroup) completed.findViewById(R.id.newCommentStarRating)).getChildAt(4).performClick();
        completed.findViewById(R.id.submitCommentButton).performClick();
        waitUntil(() -> completed.getString(R.string.submit_comment_success).equals(latestDialogMessage()));
        // Reads the reviews for circuit id 1 back from the backend and expects this review at
        // index 0, with its rank as the string 5.
        JSONArray reviews = (JSONArray) backendGet("/api/v1/reviews?id_circuito=1");
        assertEquals("Chegámos à Torre!", reviews.optJSONObject(0).optString("review"));
        assertEquals("5", reviews.optJSONObject(0).optString("rank"));

        completed.findViewById(R.id.shareCircuitButton).performClick();
        // Sharing starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(completed).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Lisboa Ribeirinha\n Visite https://www.rede-saber.example/circuits", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
