/*
 * Lists the names of either the surroundings or the experiences of one circuit, which arrives as a
 * serialized Circuit extra, under a header colored with the circuit's color. onCreate reads the
 * extras, fills the name list and sets the count, image and titles for the chosen type. Only after
 * that does it build the toolbar and the list, because both read those fields. The toolbar's login
 * option opens the login screen or the personal area, depending on whether a user is logged in.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.environments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

public class EnvironmentActivity extends AppCompatActivity implements ActionMenuView.OnMenuItemClickListener {

    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;
    /**
     * Names in circuit order, handed unchanged to the list adapter.
     */
    private List<String> namesEnvironment;
    /**
     * Set from the size of the same circuit list the names come from, so the count matches the
     * rows shown.
     */
    private int environmentCount;
    private Drawable imageEnvironment;
    private String titleActivity;
    private String subTitleActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);

        final Intent intent = getIntent();

        try {
            // Circuit, color and type all come from the launching intent; the color has to be a
            // string Color.parseColor accepts, such as "#FF0000".
            final Circuit circuit = (Circuit) intent.getSerializableExtra("circuit_serializable");
            final String mapColor = intent.getExtras().getString("circuit_color");
            final int typeEnvironment = intent.getExtras().getInt("environment_type");
            namesEnvironment = new ArrayList<>();

            // Type 0 lists surroundings and type 1 lists experiences; both use the same header
            // image. No other value sets the name list, count or titles.
            switch (typeEnvironment) {
                case 0:
                    /*

                        SURROUNDING

                     */

                    environmentCount = circuit.getListEnvironment().size();
                    this.imageEnvironment = ContextCompat.getDrawable(this, R.drawable.botao_parceiros_actividades);
                    this.titleActivity = getString(R.string.surroundings);
                    this.subTitleActivity = getString(R.string.surroundingsCAPS);

                    for (Surrounding surrounding : circuit.getListEnvironment()) {
                        namesEnvironment.add(surrounding.getName());
                    }
                    break;
                case 1:
                /*

                    EXPERIENCE

                 */

                    environmentCount = circuit.getListExperiences().size();

                    for (Experience experience : circuit.getListExperiences()) {
                        namesEnvironment.add(experience.getName());
                    }
                    this.imageEnvironment = ContextCompat.getDrawable(this, R.drawable.botao_parceiros_actividades);
                    this.titleActivity = getString(R.string.experiences);
                    this.subTitleActivity = getString(R.string.experiencesCAPS);
                    break;
            }

            // Both calls come after the switch because they read the titles, image and names it
            // sets.
            loadActionBar();
            loadView(mapColor);

        } catch (Exception e) {
        }
    }

    private void loadView(String mapColor) {

        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.environments_list_header_container);
        ImageView imageView = (ImageView) findViewById(R.id.environmentTypeImageView);
        TextView titleTextView = (TextView) findViewById(R.id.environmentTypeTextView);
        TextView countTextView = (TextView) findViewById(R.id.environmentCountTextView);
        ListView listViewEnvironment = (ListView) findViewById(R.id.environmentsListView);

        // Each name becomes one row built from environment_list_item, which this ArrayAdapter
        // constructor needs to be a TextView layout.
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(EnvironmentActivity.this, R.layout.environment_list_item, namesEnvironment);

        listViewEnvironment.setAdapter(arrayAdapter);

        // Views Texts and Colors
        headerContainer.setBackgroundColor(Color.parseColor(mapColor));
        imageView.setImageDrawable(this.imageEnvironment);
        titleTextView.setText(subTitleActivity);
        // For 3 surroundings, the count line is "3 " followed by the surroundings string, while
        // the header title uses the capitalized string.
        countTextView.setText(environmentCount + " " + titleActivity);

    }

    /**
     * Takes the two menus and the title from the custom toolbar layout instead of using the
     * default action bar menu.
     */
    private void loadActionBar() {

        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.mToolbar);

        // Set views
        this.mLeftMenuOptions = (ActionMenuView) this.mToolbar.findViewById(R.id.leftMenuOptions);
        this.mRightMenuOptions = (ActionMenuView) this.mToolbar.findViewById(R.id.rightMenuOptions);

        // Set menu options click listener
        this.mLeftMenuOptions.setOnMenuItemClickListener(this);
        this.mRightMenuOptions.setOnMenuItemClickListener(this);

        // Set title
        ((TextView) this.mToolbar.findViewById(R.id.toolbarTitleTextView)).setText(titleActivity);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = this.getMenuInflater();
        // Inflates into the right-hand ActionMenuView, not into the menu passed in, so
        // loadActionBar must already have found that view.
        final Menu rightMenu = this.mRightMenuOptions.getMenu();
        inflater.inflate(R.menu.login_option, rightMenu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        // Login is started for a result with request code 2, while the personal area is started
        // without one.
        if (item.getItemId() == R.id.toolbar_option_login) {
            if (!Singleton.getInstance().isUserLoggedIn()) {
                // Change to login activity if user not logged in
                startActivityForResult(new Intent(this, LoginActivity.class), 2);
            } else {
                // Change to personal area if user logged in
                startActivity(new Intent(this, PersonalAreaActivity.class));
            }
        }
        // Returning false reports the click as not consumed here.
        return false;
    }
}
