package pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

/**
 * Base of the tests of the screens a circuit leads to: opens a circuit as the user does, from its card on the home
 * screen (card 0: circuit 1, Lisboa Ribeirinha; card 1: circuit 4, Serra de Sintra).
 */
public abstract class CircuitHarness extends AppHarness {

    protected static CircuitInfoActivity openCircuit(int card) {
        return openCircuit(home(), card);
    }

    /** The home screen once its circuit cards are shown. */
    protected static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == 2);
        return home;
    }

    protected static CircuitInfoActivity openCircuit(HomeActivity home, int card) {
        ((LinearLayout) home.findViewById(R.id.home_circuits_linearLayout)).getChildAt(card).performClick();
        return follow(home, CircuitInfoActivity.class);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown text view under root whose text is the given one, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: the tap goes to the nearest view around it that takes taps. */
    protected static void tapText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, text) != null);
        for (View view = findText(root, text); view != null; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        fail("nothing takes a tap on " + text);
    }
}
