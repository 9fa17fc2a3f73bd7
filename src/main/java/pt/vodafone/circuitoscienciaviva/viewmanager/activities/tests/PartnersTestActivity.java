/*
 * Lists partners in a text view, either per circuit id chosen from a spinner or all of them at
 * start-up. On creation it first makes sure circuits are present locally, fetching them through
 * CircuitBusiness into the CircuitService when the store returns null or nothing. Partners are
 * then read from the PartnerService. If there are none, PartnerBusiness fetches them
 * asynchronously, and onGetAllPartnersCompleted displays each one and adds it to the store. The
 * per-circuit button reads straight from PartnerPersistence, and the delete button removes every
 * circuit the CircuitService lists.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities.tests;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CircuitPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.PartnerPersistence;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.CircuitBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.PartnerBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PartnerService;

public class PartnersTestActivity extends AppCompatActivity implements PartnerBusiness.PartnerBusinessListener {

    /**
     * Both services are created once in onCreate and shared by the button handlers and the async
     * callbacks.
     */
    private PartnerService mPartnerService;
    private CircuitService mCircuitService;

    private TextView partnersTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partners_test);
        mPartnerService = new PartnerService();
        mCircuitService = new CircuitService();
        loadView();
    }

    private void loadView() {
        partnersTextView = (TextView) findViewById(R.id.partnersTextView);

        final Spinner spinner = (Spinner) findViewById(R.id.circuitIdsSpinner);

        // The spinner offers fixed circuit ids 1 to 5, so getSelectedItem always returns one of
        // these Integers.
        Integer[] circuitIds = new Integer[]{1, 2, 3, 4, 5};

        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(
                this, R.layout.support_simple_spinner_dropdown_item, circuitIds);
        spinner.setAdapter(adapter);

        Button getPartnersFromCircuitButton = (Button) findViewById(R.id.getPartnersFromCircuit);
        getPartnersFromCircuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns an Object, and the int cast unboxes it as an Integer.
                int selectedCircuitId = (int) spinner.getSelectedItem();
                PartnerPersistence partnerPersistence = new PartnerPersistence(PartnersTestActivity.this);
                // This is a direct, synchronous read, so the text view updates within the same
                // click.
                List<Partner> partners = partnerPersistence.getPartnersByCircuitId(selectedCircuitId);

                fillTextView(partners);
            }
        });

        Button deleteAllCircuitsButton = (Button) findViewById(R.id.deleteAllCircuitsButton);
        deleteAllCircuitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Circuit> circuits = mCircuitService.selectAllCircuits();
                // A new CircuitPersistence deletes each circuit in turn; the text view is not
                // changed.
                for (Circuit circuit : circuits) {
                    CircuitPersistence circuitPersistence = new CircuitPersistence(PartnersTestActivity.this);
                    circuitPersistence.deleteCircuit(circuit);
                }
            }
        });

        List<Circuit> circuits = mCircuitService.selectAllCircuits();

        // Circuits are fetched only when the local store has none, whether it returns null or an
        // empty list.
        if (circuits == null || circuits.size() == 0) {
            CircuitBusiness circuitBusiness = new CircuitBusiness(new CircuitBusiness.CircuitBusinessListeners() {
                @Override
                public void callbackDataCircuitBusiness(List<Circuit> circuits) {
                    for (Circuit circuit : circuits) {
                        mCircuitService.addCircuit(circuit);
                    }
                }

                @Override
                public void callbackCircuitFailed(String error) {

                }
            });
            circuitBusiness.getCircuitsAsync();
        }

        List<Partner> partnersFromDB = mPartnerService.getAllPartners();

        // A null or empty partner list starts the remote fetch, whose result arrives in
        // onGetAllPartnersCompleted.
        if (partnersFromDB == null || partnersFromDB.size() == 0) {
            PartnerBusiness partnerBusiness = new PartnerBusiness(this);
            partnerBusiness.getAllPartnersAsync();
        } else {
            String text = "";
            for (Partner partner : partnersFromDB) {
                // Name and "id: " are joined with no space, so a partner "Ana" with id 2 gives
                // "Anaid: 2".
                text += partner.getName() + "id: " + partner.getId() + "\n";
                mPartnerService.addPartner(partner);
            }
            partnersTextView.setText(text);
        }
    }

    /**
     * Replaces the whole text with one line per partner; an empty list clears the view.
     */
    private void fillTextView(List<Partner> partners) {
        String text = "";

        for (Partner partner : partners) {
            text += partner.getName() + "id: " + partner.getId() + "\n";
        }
        partnersTextView.setText(text);
    }

    @Override
    public void onGetAllPartnersCompleted(List<Partner> partners) {
        String text = "";

        for (Partner partner : partners) {
            text += partner.getName() + "id: " + partner.getId() + "\n";
            // Each fetched partner is stored as it is appended, so on the next creation the
            // partners come from the local store.
            mPartnerService.addPartner(partner);
        }
        partnersTextView.setText(text);
    }

    @Override
    public void onGetPartnerByIdCompleted(Partner partner) {

    }

    @Override
    public void onGetPartnersByCircuitIdCompleted(List<Partner> partners) {

    }

    @Override
    public void onGetPartnersByRouteIdCompleted(List<Partner> partners) {

    }

    @Override
    public void onGetPartnersFailed(String error) {

    }
}
