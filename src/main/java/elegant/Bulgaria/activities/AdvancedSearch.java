/*
 * Collects search filters (a keyword, six spinners and a gender choice) and passes the chosen ones
 * to SearchResult as Intent extras. The city spinner is filled from the assets file cities.json,
 * looked up by the user's stored STATE or, failing that, by the country string resource.
 * submitSearch refuses to run while every filter is still at its default, and resetFilters returns
 * all of them to that default.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedSearch extends AppCompatActivity {

    SearchableSpinner citySpinner, salarySpinner, jobTypeSpinner, experienceSpinner, careerLevelSpinner, functionalAreaSpinner;
    TextView keywordLabel;
    RadioGroup genderGroup;
    EditText keywordEdit;

    HashMap<String, String> settings;
    /**
     * Shared list that loadCities appends to and returns, so the spinner's items and this field
     * are the same object.
     */
    ArrayList<String> cities = new ArrayList<>();

    /**
     * Take state key and returns city list assigned to that state
     * @param state state or country key in cities.json
     * @return Returns List of City names
     */
    private ArrayList<String> loadCities(String state) {
        // Parses the whole cities file and reads the array stored under the state key, appending
        // each entry as a string. A state key holding ["A","B"] yields ["Select City","A","B"]. A
        // JSONException is only logged, and whatever was added so far is returned.
        try {
            // Index 0 is the placeholder entry, which is why position 0 counts as no city chosen
            // elsewhere. It is added first, so a state missing from the file still gets it.
            this.cities.add("Select City");

            JSONObject cityJson = new JSONObject(readCitiesJson());
            JSONArray cities = cityJson.getJSONArray(state);

            for (int j = 0; j < cities.length(); j++)
                this.cities.add(cities.get(j).toString());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return this.cities;
    }

    /**
     * Position 0 is the default that submitSearch treats as unset. A gender radio button is
     * cleared only when one is checked, since -1 means none is checked.
     */
    private void resetFilters() {
        keywordEdit.setText("");

        citySpinner.setSelection(0);
        salarySpinner.setSelection(0);
        jobTypeSpinner.setSelection(0);
        experienceSpinner.setSelection(0);
        careerLevelSpinner.setSelection(0);
        functionalAreaSpinner.setSelection(0);

        if(genderGroup.getCheckedRadioButtonId() != -1) {
            genderGroup.clearCheck();
        }
    }

    private void submitSearch() {
        AppUtils.hideKeyboard(this);

        String keyword = keywordEdit.getText().toString();

        // Counts as empty only when the keyword is blank, all six spinners sit at position 0, and
        // no gender button is checked; any one choice lets the search proceed.
        if(keyword.isEmpty() && citySpinner.getSelectedItemPosition() == 0 && salarySpinner.getSelectedItemPosition() == 0 &&
                jobTypeSpinner.getSelectedItemPosition() == 0 && experienceSpinner.getSelectedItemPosition() == 0
                && careerLevelSpinner.getSelectedItemPosition() == 0 && functionalAreaSpinner.getSelectedItemPosition() == 0
                && genderGroup.getCheckedRadioButtonId() == -1) {
            AppUtils.showMessage(this, "Please select at least one option");
        } else {
            Intent intent = new Intent(this, SearchResult.class);

            // Always added, unlike the other extras, which appear only when the user set them.
            intent.putExtra("advanced", true);
            if(!keyword.isEmpty()) {
                intent.putExtra("keyword", keyword);
            }
            // isSelected() is true while a spinner shows its empty item, so only chosen values are
            // added.
            if(!citySpinner.isSelected()) {
                intent.putExtra("city", citySpinner.getSelectedItem());
            }
            if(!salarySpinner.isSelected()) {
                intent.putExtra("salary", salarySpinner.getSelectedItem());
            }
            if(!jobTypeSpinner.isSelected()) {
                intent.putExtra("jobType", jobTypeSpinner.getSelectedItem());
            }
            if(!experienceSpinner.isSelected()) {
                intent.putExtra("experience", experienceSpinner.getSelectedItem());
            }
            if(!careerLevelSpinner.isSelected()) {
                intent.putExtra("careerLevel", careerLevelSpinner.getSelectedItem());
            }
            if(!functionalAreaSpinner.isSelected()) {
                intent.putExtra("functionalArea", functionalAreaSpinner.getSelectedItem());
            }
            if(genderGroup.getCheckedRadioButtonId() != -1) {
                // The male and female ids map to fixed labels; any other checked button sends "No
                // Preference".
                intent.putExtra("gender", (genderGroup.getCheckedRadioButtonId() == R.id.male ? "Male" :
                        genderGroup.getCheckedRadioButtonId() == R.id.female ? "Female" : "No Preference"));
            }

            startActivity(intent);
            // Finishing removes this form from the back stack once the results screen is opened.
            finish();
        }
    }

    public void onClick(View view) {
        if(view.getId() == R.id.back) {
            onBackPressed();
        } else if(view.getId() == R.id.clear) {
            resetFilters();
        } else if(view.getId() == R.id.showResults) {
            submitSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Load Advanced Search Screen Layout
        setContentView(R.layout.activity_advanced_search);

        //Initialize and Load user preferences
        SessionManager sessionManager = new SessionManager(this);
        settings = sessionManager.getUserDetails();

        keywordEdit = findViewById(R.id.keyword);
        keywordLabel = findViewById(R.id.keywordLabel);

        keywordEdit.addTextChangedListener(new VisibilityTextWatcher(keywordLabel));

        citySpinner = findViewById(R.id.city);
        salarySpinner = findViewById(R.id.salary);
        jobTypeSpinner = findViewById(R.id.jobType);
        experienceSpinner = findViewById(R.id.experience);
        careerLevelSpinner = findViewById(R.id.careerLevel);
        functionalAreaSpinner = findViewById(R.id.functionalArea);
        genderGroup = findViewById(R.id.gender);

        ArrayList<String> cityList = new ArrayList<>();

        // The stored STATE wins over the country resource, and a resource value of "0" means no
        // lookup. If neither applies, cityList stays empty and the spinner gets no items.
        if (this.settings.get("STATE") != null) {
            String state = this.settings.get("STATE");
            cityList = this.loadCities(state);
        } else if (!getString(R.string.country).equals("0")) {
            String state = getString(R.string.country);
            cityList = this.loadCities(state);
        }
        String[] cityArray = cityList.toArray(new String[cityList.size()]);
        citySpinner.setItems(cityArray);
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On
     * IOException it logs the error and returns null.
     */
    public String readCitiesJson() {
        String json;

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

}
