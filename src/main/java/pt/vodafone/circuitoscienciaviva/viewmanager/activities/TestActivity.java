/*
 * Lists the names of the stored circuits in one TextView. If the local store is empty, it asks
 * CircuitBusiness to fetch circuits asynchronously; the callback saves each one through
 * CircuitService and then displays them.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.CircuitBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;

public class TestActivity extends Activity implements CircuitBusiness.CircuitBusinessListeners{
    CircuitBusiness circuitBusiness;

    /*Test */
    CircuitService circuitService;
    TextView test;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        circuitBusiness = new CircuitBusiness(this);
        circuitService = new CircuitService();
        test = (TextView)findViewById(R.id.text);
        LoadData();
    }

    private void LoadData(){
        // Requires a non-null list from the service; an empty one starts the remote fetch.
        List<Circuit> circuits = circuitService.selectAllCircuits();
        if(circuits.size() == 0)
            circuitBusiness.getCircuitsAsync();
        else
            addDataToView(circuits);
    }

    private void addDataToView(List<Circuit> circuits){
        // Names are joined with no separator, so "A" and "B" show as "AB".
        StringBuilder str = new StringBuilder();
        for (Circuit circuit: circuits){
            str.append(circuit.getName());
        }
        test.setText(str);
    }

    @Override
    public void callbackDataCircuitBusiness(List<Circuit> listCircuits) {
        // Always true for a non-null list, so a null result is skipped without storing or
        // displaying anything.
        if(listCircuits instanceof List){
            for (Circuit c : listCircuits){
                circuitService.addCircuit(c);
            }
            addDataToView(listCircuits);
        }
    }

    @Override
    public void callbackCircuitFailed(String errorMessage) {
    }

}
