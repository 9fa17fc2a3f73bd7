/*
 * Shows the partners of one circuit that share a given partner type, which the launching Intent
 * passes in along with the circuit's color. onCreate sets a PartnersListView as the content, wires
 * the custom toolbar, filters the circuit's partners into the list and then colors and labels the
 * header with the filtered count. Tapping a partner opens its details screen with the same color.
 * The login toolbar item opens either the login screen or the personal area, depending on the
 * shared Singleton login flag.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.partnerslist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.PartnersListAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.partnerinfo.PartnerInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

/**
 * Listens both for partner taps from the list adapter and for item clicks from the two toolbar
 * ActionMenuViews.
 */
public class PartnersListActivity extends AppCompatActivity implements PartnersListAdapter.OnPartnerClickListener, ActionMenuView.OnMenuItemClickListener {

    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;
    private PartnersListView mPartnersListView;
    /**
     * Set by loadPartners and read afterwards for the header, so it is only meaningful once
     * loadPartners has run.
     */
    private int mPartnerCount = 0;
    /**
     * Color string from the Intent, kept so it can be passed on to the partner details screen.
     */
    private String mColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set first, because loadActionBar finds the toolbar inside it.
        loadActivityView();
        loadActionBar();

        Intent intent = getIntent();
        // The circuit extra is required, since the partner lookup below dereferences it.
        Circuit circuit = (Circuit)intent.getSerializableExtra("circuit_serializable");
        // Defaults to 0 when absent, and the header switch has no case for 0, so only the header's
        // background color would change.
        int partnerType = intent.getIntExtra("partner_type", 0);
        // Must be a string that Color.parseColor accepts, such as "#RRGGBB", or the header call
        // below throws.
        mColor = intent.getExtras().getString("circuit_color");

        // Filtering first sets mPartnerCount, which the header needs. For example, with 5 partners
        // of which 2 have type 11 and a partnerType of 11, the count is 2.
        loadPartners(circuit.getListPartnersObj(), partnerType);
        mPartnersListView.loadHeaderByPartnerType(partnerType, mPartnerCount, Color.parseColor(mColor));
    }

    private void loadActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mLeftMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);

        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);

        TextView title = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        title.setText(getString(R.string.partner));
    }

    private void loadActivityView() {
        mPartnersListView = new PartnersListView(this);
        setContentView(mPartnersListView);
    }

    private void loadPartners(List<Partner> partnerList, int partnerType){

        List<Partner> partners = new ArrayList<>();
        for (Partner p : partnerList){
            // Keeps only partners whose type, boxed by Integer.valueOf, equals the requested type
            // after unboxing, and preserves the input order.
            if (Integer.valueOf(p.getTypePartner()) == partnerType){
                partners.add(p);
            }
        }

        mPartnerCount = partners.size();

        mPartnersListView.loadPartnersList(partners);
    }

    @Override
    public void onPartnerClicked(Partner partner) {

        Intent intent = new Intent(this, PartnerInfoActivity.class);
        intent.putExtra("partner_serializable", partner);
        intent.putExtra("circuit_color", mColor);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the right-hand ActionMenuView rather than into the given menu,
        // so the login item appears in the custom toolbar slot. Returning true lets the menu be
        // shown.
        getMenuInflater().inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.toolbar_option_login:
                // Logged-out users go to login through startActivityForResult, and logged-in users
                // go straight to the personal area.
                if (!Singleton.getInstance().isUserLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(this, PersonalAreaActivity.class);
                    startActivity(intent);
                }
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
