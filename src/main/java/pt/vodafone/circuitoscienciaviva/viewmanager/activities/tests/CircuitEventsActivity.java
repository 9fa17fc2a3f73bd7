/*
 * Inflates the circuit-events layout and does nothing else.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities.tests;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pt.vodafone.circuitoscienciaviva.R;

public class CircuitEventsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuit_events);

    }
}
