/*
 * Shows one event, taken from a serialized Event extra, in an EventDetailsView built in code and
 * tinted with the circuit color passed alongside it. An event without a date gets a temporary or
 * permanent label in place of the date block, and that choice is fixed when the view is
 * constructed. The toolbar lives in the inflated view, so loadActionBar must run after
 * setContentView. Its menu opens login, the personal area or settings.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.eventdetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.settings.SettingsActivity;

public class EventDetailsActivity extends AppCompatActivity implements ActionMenuView.OnMenuItemClickListener {

    private Toolbar mToolbar;
    private ActionMenuView mRightMenuOptions;
    private EventDetailsView mView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        final Event event = (Event) extras.getSerializable("event_serializable");
        final String circuitColor = extras.getString("circuit_color");

        // An event is undated only when it is present and its date is null or empty. The flag must
        // be known before the view is constructed, because loadView reads it.
        final boolean tempEvent = event != null && (event.getDate() == null || event.getDate().isEmpty());
        String textTempEvent = new String();
        if (tempEvent) {
            // Implantation id "62" selects the TEMPORÁRIO label, and any other id selects
            // PERMANENTE.
            if (event.getIdEventImplantation().equalsIgnoreCase("62")) {
                textTempEvent = "TEMPOR\u00c1RIO";
            } else {
                textTempEvent = "PERMANENTE";
            }
        }

        // If the event is null the view is still created and shown, but buildView is skipped and
        // it stays unfilled.
        mView = new EventDetailsView(this, tempEvent, textTempEvent);

        if (event != null) {
            mView.buildView(event, Color.parseColor(circuitColor));
        }

        setContentView(mView);

        // Must follow setContentView, because the toolbar is found inside the EventDetailsView
        // layout.
        loadActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadActionBar() {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.mToolbar);

        // Set views
        this.mRightMenuOptions = (ActionMenuView) this.mToolbar.findViewById(R.id.rightMenuOptions);

        // Set menu options click listener
        this.mRightMenuOptions.setOnMenuItemClickListener(this);

        // Set title
        ((TextView) this.mToolbar.findViewById(R.id.toolbarTitleTextView)).setText(getString(R.string.event));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = this.getMenuInflater();
        // Inflates login_option into the right-hand toolbar menu view found by loadActionBar, as
        // EnvironmentActivity does, but this activity also handles a settings item.
        final Menu rightMenu = this.mRightMenuOptions.getMenu();
        inflater.inflate(R.menu.login_option, rightMenu);

        return true;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        if (item.getItemId() == R.id.toolbar_option_login) {
            if (!Singleton.getInstance().isUserLoggedIn()) {
                // Change to login activity if user not logged in
                startActivityForResult(new Intent(this, LoginActivity.class), 2);
            } else {
                // Change to personal area if user logged in
                startActivity(new Intent(this, PersonalAreaActivity.class));
            }
        } else if (item.getItemId() == R.id.toolbar_option_settings) {
            // Change to settings activity
            startActivity(new Intent(this, SettingsActivity.class));
        }

        // Returning false reports the click as not consumed here.
        return false;
    }

}
