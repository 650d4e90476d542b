/*
 * Home screen of the job search app: a keyword search with a city picker, plus three lists of
 * cities, functional areas and companies, with screen controls that change with the login state.
 * onCreate first applies the session's login state, which either builds the navigation drawer or
 * locks it closed. It then fills the city spinner and the cities list through loadCities, which
 * parses the cities.json asset read by readCitiesJson. Clicks on layout buttons reach onClick,
 * which either runs search, sending the keyword and selected city on, or opens Login or Register.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import elegant.Bulgaria.adapters.SearchResultAdapter;
import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.NavigationHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    String[] cities;
    SearchableSpinner citySpinner;
    ArrayList<String> cityNames = new ArrayList<String>();
    SessionManager session;
    Toolbar toolbar;
    RecyclerView companiesList;
    RecyclerView functionalAreasList;
    RecyclerView citiesList;
    private EditText keywordInput;
    TextView advancedSearchLink;
    TextView keywordLabel;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationHelper navigator;

    /**
     * Routes layout clicks by view id. The search button returns right after search so no intent
     * is started, and an id not listed here leaves intent null, so nothing is launched.
     */
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.findJobs:
                search();
                return;
            case R.id.sign_in:
            case R.id.sign_in_1:
                intent = new Intent(this, Login.class);
                break;
            case R.id.sign_up_1:
            case R.id.register:
                intent = new Intent(this, Register.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        session = new SessionManager(this);
        // Runs right after setContentView because it looks up views in that layout; drawerToggle
        // and navigator are only assigned on its logged-in path.
        applyLoginState();

        keywordLabel = findViewById(R.id.keywordLabel);
        keywordInput = findViewById(R.id.keyword);
        keywordInput.addTextChangedListener(new VisibilityTextWatcher(keywordLabel));

        advancedSearchLink = findViewById(R.id.advancedSearch);
        advancedSearchLink.setOnClickListener(view -> startActivity(new Intent(this, AdvancedSearch.class)));

        HashMap<String, String> user = session.getUserDetails();

        ArrayList<String> cityList = new ArrayList<>();

        citySpinner = findViewById(R.id.city);

        // The city source is chosen in order: the session's STATE value, then the country string
        // resource. A country of "0" skips loading, disables the spinner and hides its box, so
        // cityList stays empty and the spinner gets a zero-length array.
        if (user.get("STATE") != null) {
            String state = user.get("STATE");
            cityList = loadCities(state);
        } else if (getString(R.string.country).equals("0")) {
            citySpinner.setEnabled(false);
            findViewById(R.id.citiesBox).setVisibility(View.GONE);
        } else {
            String country = getString(R.string.country);
            cityList = loadCities(country);
        }

        cities = new String[cityList.size()];
        cities = cityList.toArray(cities);

        citySpinner.setItems(cities);


        citiesList = findViewById(R.id.cities);
        functionalAreasList = findViewById(R.id.functionalAreas);
        companiesList = findViewById(R.id.companies);

        citiesList.setLayoutManager(new LinearLayoutManager(this));
        // This list shows the spinner's cities: the user's STATE, else the country fallback.
        citiesList.setAdapter(new SearchResultAdapter(this, cityList, 5, "city"));

        functionalAreasList.setLayoutManager(new LinearLayoutManager(this));
        functionalAreasList.setAdapter(new SearchResultAdapter(this, Arrays.asList(getResources().getStringArray(R.array.functionalArea)), 15, "functionalArea"));

        companiesList.setLayoutManager(new LinearLayoutManager(this));
        companiesList.setAdapter(new SearchResultAdapter(this, Arrays.asList(getResources().getStringArray(R.array.companies)), 5, "company"));
    }

    private void applyLoginState() {
        // Logged-in users lose the help, login and register boxes and get the drawer. Logged-out
        // users keep them, and the drawer is locked closed so it cannot be swiped open.
        if (session.isLoggedIn()) {
            findViewById(R.id.helpBox).setVisibility(View.GONE);
            findViewById(R.id.login).setVisibility(View.GONE);
            findViewById(R.id.register).setVisibility(View.GONE);
            setupDrawer();
        } else {
            DrawerLayout drawer = findViewById(R.id.activity_home);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Makes the toolbar the action bar with the drawer icon and an empty title, reveals the
     * navigation view, fills its header, and attaches a toggle to the drawer layout. syncState
     * comes after the listener is added so the icon matches the drawer's current open or closed
     * state.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        navigator = new NavigationHelper(this);
        NavigationView drawer = findViewById(R.id.navigation_view);
        findViewById(R.id.navigation_view).setVisibility(View.VISIBLE);
        navigator.updateHeader(drawer);
        DrawerLayout drawerLayout = findViewById(R.id.activity_home);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning false tells NavigationView not to mark the tapped item as selected; the
        // navigation itself is handed to the helper.
        int id = menuItem.getItemId();
        navigator.navigateToItem(id);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly because super is not called. It always asks for confirmation;
        // only the positive button finishes the activity, and the negative one just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Really exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the drawer icon and opens or closes the drawer; any other
        // item falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole asset into one buffer sized from available() and decodes it as UTF-8. On an
     * IOException it prints the trace and returns null.
     */
    public String readCitiesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    // Appends to the shared cityNames list on every call and returns that list. The placeholder
    // comes first, so a country missing from the file still gives the spinner its empty item.
    private ArrayList<String> loadCities(String country) {
        try {
            cityNames.add("Select City");

            JSONObject cityJson = new JSONObject(readCitiesJson());

            JSONArray cityArray = cityJson.getJSONArray(country);

            // Each element is stored through toString, so an entry that is not a string is kept as
            // its JSON text.
            for (int i = 0; i < cityArray.length(); i++) {
                cityNames.add(cityArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityNames;
    }

    public void search() {
        // The keyword is trimmed, so input of only spaces counts as empty and shows the message
        // instead of searching.
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.length() > 0) {
            Intent searchResult = new Intent(this, SearchResult.class);
            searchResult.putExtra("keyword", keyword);
            // The spinner's selected item is passed as is, with no check here that a real city
            // rather than the placeholder was picked.
            searchResult.putExtra("city", citySpinner.getSelectedItem());
            startActivity(searchResult);
        } else {
            AppUtils.showMessage(this, "Write at least one letter before search..");
        }
    }
}
