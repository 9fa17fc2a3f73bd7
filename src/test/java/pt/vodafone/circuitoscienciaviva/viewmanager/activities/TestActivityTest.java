package pt.vodafone.circuitoscienciaviva.viewmanager.activities;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;

public class TestActivityTest extends AppHarness {

    @Test
    public void listsTheCircuitNames() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView text = screen.findViewById(R.id.text);
        waitUntil(() -> text.getText().toString().equals("Lisboa RibeirinhaSerra de Sintra"));
    }
}
