/*
 * Lets the user add, edit or delete one work-experience entry using text fields, searchable
 * spinners and an ongoing switch. onCreate reads the "id" extra, sets isEditing and swaps the save
 * button for update and delete when it is not "0". It then binds the views and, in edit mode,
 * fills them from numbered extras. Save and update both call readInputs first and check required
 * fields in a fixed order. Each then writes through JobSearchDatabase and opens Profile with a
 * "toast" code before finishing.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

public class Experience extends AppCompatActivity {

    /**
     * Values copied from the form by readInputs. The checks and database calls use these, so they
     * are only current right after readInputs runs.
     */
    String titleValue, countryValue, cityValue, companyName, startYearValue, endYearValue, descriptionValue;
    TextView titleLabel, cityLabel, companyLabel, descriptionLabel;
    private int recordId;
    private EditText titleField, cityField, companyField, descriptionField;
    private SearchableSpinner countrySpinner, startYearSpinner, endYearSpinner;
    private LinearLayout notGoingOnLayout;
    /**
     * isEditing is set once in onCreate from the "id" extra. isOngoing tracks the switch and makes
     * readInputs store "Present" as the end year.
     */
    private boolean isEditing = false, isOngoing = false;
    /**
     * End-year spinner position saved when the switch turns on and restored when it turns off.
     */
    private int endYearPosition = 0;
    private JobSearchDatabase recordStore;

    /**
     * Checks job title, country, city, company, start year and end year in order, and toasts the
     * first that is missing. A spinner whose isSelected() is true counts as missing. The end year
     * is exempt once it reads "Present". When all checks pass, a successful insert returns to
     * Profile with toast code 9. A failed insert shows a message and leaves the form open.
     */
    private void saveRecord() {

        readInputs();

        String requiredField;

        if (titleValue.length() == 0) {
            requiredField = "job title";
        } else if (countrySpinner.isSelected()) {
            requiredField = "country";
        } else if (cityValue.length() == 0) {
            requiredField = "city";
        } else if (companyName.length() == 0) {
            requiredField = "company";
        } else if (startYearSpinner.isSelected()) {
            requiredField = "start year";
        } else if (endYearSpinner.isSelected() && !endYearValue.equals("Present")) {
            requiredField = "end year";
        } else {
            if(recordStore.insertExperience(titleValue, countryValue, cityValue, companyName, startYearValue, endYearValue, descriptionValue)) {
                Intent intent = new Intent(Experience.this, Profile.class);
                intent.putExtra("toast", 9);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showMessage(Experience.this, "There is some issue try again.");
            }
            // Returning here keeps the required-field toast below from running after the insert
            // branch.
            return;
        }

        AppUtils.showEnterToast(this, requiredField);

    }

    /**
     * Hides the keyboard and trims each text field, so whitespace-only input becomes empty and
     * fails the length checks.
     */
    private void readInputs(){

        AppUtils.hideKeyboard(Experience.this);

        titleValue = titleField.getText().toString().trim();
        countryValue = countrySpinner.getSelectedItem();
        cityValue = cityField.getText().toString().trim();
        companyName = companyField.getText().toString().trim();
        startYearValue = startYearSpinner.getSelectedItem();
        endYearValue = isOngoing ? "Present" : endYearSpinner.getSelectedItem();
        descriptionValue = descriptionField.getText().toString().trim();

    }

    /**
     * Deletes by recordId without validation or confirmation and returns to Profile with toast
     * code 11. It is reachable only through the delete button shown in edit mode.
     */
    private void deleteRecord(){

        recordStore.deleteExperience(recordId);
        Intent intent = new Intent(Experience.this, Profile.class);
        intent.putExtra("toast", 11);
        startActivity(intent);
        finish();

    }

    /**
     * Applies the same checks in the same order as saveRecord. The update's result is not
     * inspected: once the checks pass, Profile always opens with toast code 10.
     */
    private void updateRecord(){

        readInputs();

        String requiredField;

        if (titleValue.length() == 0) {
            requiredField = "job title";
        } else if (countrySpinner.isSelected()) {
            requiredField = "country";
        } else if (cityValue.length() == 0) {
            requiredField = "city";
        } else if (companyName.length() == 0) {
            requiredField = "company";
        } else if (startYearSpinner.isSelected()) {
            requiredField = "start year";
        } else if (endYearSpinner.isSelected() && !endYearValue.equals("Present")) {
            requiredField = "end year";
        } else {
            recordStore.updateExperience(recordId, titleValue, countryValue, cityValue, companyName, startYearValue, endYearValue, descriptionValue);
            Intent intent = new Intent(Experience.this, Profile.class);
            intent.putExtra("toast", 10);
            startActivity(intent);
            finish();
            return;
        }

        AppUtils.showEnterToast(this, requiredField);

    }

    /**
     * Routes layout button clicks by view id. Ids not listed are ignored.
     */
    public void onClick(View view){

        switch (view.getId()){

            case R.id.update:
                updateRecord();
                break;

            case R.id.save:
                saveRecord();
                break;

            case R.id.delete:
                deleteRecord();
                break;

            case R.id.back:
                onBackPressed();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);

        recordStore = new JobSearchDatabase(this);
        Intent intent = getIntent();
        String receivedId = intent.getStringExtra("id");

        // The mode is decided before the views are bound. Only the button visibility changes here,
        // and the field values are filled further down.
        if (!receivedId.equals("0")) {

            isEditing = true;

            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);

        }

        titleField = findViewById(R.id.title);
        countrySpinner = findViewById(R.id.country);
        cityField = findViewById(R.id.city);
        companyField = findViewById(R.id.companyName);
        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        descriptionField = findViewById(R.id.description);

        titleLabel = findViewById(R.id.titleLabel);
        cityLabel = findViewById(R.id.cityLabel);
        companyLabel = findViewById(R.id.companyLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);

        titleField.addTextChangedListener(new VisibilityTextWatcher(titleLabel));
        cityField.addTextChangedListener(new VisibilityTextWatcher(cityLabel));
        companyField.addTextChangedListener(new VisibilityTextWatcher(companyLabel));
        descriptionField.addTextChangedListener(new VisibilityTextWatcher(descriptionLabel));

        Switch isOngoingSwitch = findViewById(R.id.isOngoing);
        notGoingOnLayout = findViewById(R.id.notGoingOn);

        // Turning on saves the end-year position, hides the spinner and sets the row's weight sum
        // to 1. Unlike turning off, it does not reselect a position.
        isOngoingSwitch.setOnCheckedChangeListener((compoundButton, isOn) -> {

            isOngoing = isOn;

            if (isOn) {

                endYearPosition = endYearSpinner.getSelectedItemPosition();
                notGoingOnLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
                isOngoing = true;

            } else {

                // Turning off restores weight sum 2, shows the spinner and reselects the saved
                // position.
                notGoingOnLayout.setWeightSum(2);
                endYearSpinner.setVisibility(View.VISIBLE);
                endYearSpinner.setSelection(endYearPosition);
                isOngoing = false;

            }

        });

        if(isEditing) {

            // Extras "0" to "7" carry the stored row in this order: id, title, country, city,
            // company, start year, end year, description.
            recordId = intent.getIntExtra("0", 0);
            titleField.setText(intent.getStringExtra("1"));
            countrySpinner.setSelection(intent.getStringExtra("2"));
            cityField.setText(intent.getStringExtra("3"));
            companyField.setText(intent.getStringExtra("4"));
            startYearSpinner.setSelection(intent.getStringExtra("5"));
            endYearSpinner.setSelection(intent.getStringExtra("6"));
            descriptionField.setText(intent.getStringExtra("7"));

            // A stored end year of "Present" marks an ongoing job. setChecked fires the listener,
            // which sets isOngoing, and the next two lines repeat its layout change.
            if(intent.getStringExtra("6").equals("Present")) {
                isOngoingSwitch.setChecked(true);
                notGoingOnLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }

        }

    }

}
