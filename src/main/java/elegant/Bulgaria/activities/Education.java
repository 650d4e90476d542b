/*
 * Lets the user add, edit or delete one education entry through a form of text fields, searchable
 * spinners and an ongoing switch. onCreate binds the views. When the launching intent's "id" extra
 * is not "0", it switches the form to edit mode and fills it from numbered string extras. Save and
 * update clicks reach onClick, then call readInputs to copy the form into the value fields and
 * check required fields in a fixed order. They then write through JobSearchDatabase and open
 * Profile with a numeric "toast" extra before finishing. The isOngoing flag set by the switch
 * decides whether the end year is read as "Present".
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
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

public class Education extends AppCompatActivity {

    /**
     * Row id of the entry being edited, read from the int extra "0". It stays 0 in add mode and is
     * only used by updateRecord and deleteRecord.
     */
    private int recordId;
    TextView degreeLabel, majorSubjectsLabel, cityLabel, institutionLabel, descriptionLabel;
    private LinearLayout notGoingOnLayout;
    private SearchableSpinner degreeLevelSpinner, countrySpinner, startYearSpinner, endYearSpinner;
    private EditText degreeTitleField, cityField, majorSubjectsField, institutionField, descriptionField;
    /**
     * Snapshot of the form that readInputs fills. saveRecord and updateRecord check these fields
     * rather than the views, so readInputs must run before any check.
     */
    private String degreeLevelValue, degreeTitleValue, majorSubjectsValue, countryValue, cityValue, institutionValue, startYearValue, endYearValue, descriptionValue;
    /**
     * Mirrors the ongoing switch. While true, readInputs stores "Present" as the end year whatever
     * the end-year spinner shows.
     */
    private boolean isOngoing = false;
    /**
     * End-year spinner position saved when the switch turns on, so turning it off can reselect the
     * same year.
     */
    private int endYearPosition = 0;
    private JobSearchDatabase recordStore;

    /**
     * Checks degree level, title, country, city, institution, start year and end year in that
     * order. It stops at the first missing field and names it in a toast, and only when all pass
     * is a row inserted. A spinner whose isSelected() returns true counts as missing here. For
     * example, an empty city with everything before it filled gives the "city" toast and nothing
     * is written.
     */
    private void saveRecord() {

        readInputs();

        String requiredField;

        if (degreeLevelSpinner.isSelected()) {
            requiredField = "degree level";
        } else if (degreeTitleValue.length() == 0) {
            requiredField = "degree title";
        } else if (countrySpinner.isSelected()) {
            requiredField = "country";
        } else if (cityValue.length() == 0) {
            requiredField = "city";
        } else if (institutionValue.length() == 0) {
            requiredField = "institution";
        } else if (startYearSpinner.isSelected()) {
            requiredField = "start year";
        } else if (endYearSpinner.isSelected() && !endYearValue.equals("Present")) {
            requiredField = "end year";
        } else {
            // A successful insert opens Profile with toast code 6 and finishes this screen. A
            // false return keeps the form open with an error message so the user can retry.
            if (recordStore.insertEducation(degreeLevelValue, degreeTitleValue, majorSubjectsValue, countryValue, cityValue, institutionValue, startYearValue, endYearValue, descriptionValue)) {
                Intent intent = new Intent(Education.this, Profile.class);
                intent.putExtra("toast", 6);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showMessage(Education.this, "There is some issue please try again.");
            }
            // Returning here stops the required-field toast below from also firing after the
            // insert branch.
            return;
        }

        AppUtils.showEnterToast(this, requiredField);
    }

    /**
     * Hides the keyboard and trims every text field, so input made only of spaces becomes empty
     * and fails the length checks.
     */
    private void readInputs() {

        AppUtils.hideKeyboard(Education.this);

        degreeLevelValue = degreeLevelSpinner.getSelectedItem();
        degreeTitleValue = degreeTitleField.getText().toString().trim();
        majorSubjectsValue = majorSubjectsField.getText().toString().trim();
        countryValue = countrySpinner.getSelectedItem();
        cityValue = cityField.getText().toString().trim();
        institutionValue = institutionField.getText().toString().trim();
        startYearValue = startYearSpinner.getSelectedItem();
        endYearValue = isOngoing ? "Present" : endYearSpinner.getSelectedItem();
        descriptionValue = descriptionField.getText().toString().trim();

    }

    /**
     * Deletes by recordId with no validation or confirmation, then returns to Profile with toast
     * code 8. The delete button that leads here is made visible only in edit mode.
     */
    private void deleteRecord() {

        recordStore.deleteEducation(recordId);
        Intent intent = new Intent(Education.this, Profile.class);
        intent.putExtra("toast", 8);
        startActivity(intent);
        finish();

    }

    /**
     * Uses the same check order as saveRecord, except that the degree level is judged by its read
     * text being empty rather than by the spinner's isSelected(). The update's result is not
     * checked: once all checks pass, Profile opens with toast code 7.
     */
    private void updateRecord() {

        readInputs();

        String requiredField;

        if (degreeLevelValue.length() == 0) {
            requiredField = "degree level";
        } else if (degreeTitleValue.length() == 0) {
            requiredField = "degree title";
        } else if (countrySpinner.isSelected()) {
            requiredField = "country";
        } else if (cityValue.length() == 0) {
            requiredField = "city";
        } else if (institutionValue.length() == 0) {
            requiredField = "institution";
        } else if (startYearSpinner.isSelected()) {
            requiredField = "start year";
        } else if (endYearSpinner.isSelected() && !endYearValue.equals("Present")) {
            requiredField = "end year";
        } else {
            recordStore.updateEducation(recordId, degreeLevelValue, degreeTitleValue, majorSubjectsValue, countryValue, cityValue, institutionValue, startYearValue, endYearValue, descriptionValue);
            Intent intent = new Intent(Education.this, Profile.class);
            intent.putExtra("toast", 7);
            startActivity(intent);
            finish();
            return;
        }

        AppUtils.showEnterToast(this, requiredField);

    }

    /**
     * Dispatches by view id for the buttons that bind this method in the layout. Any other id does
     * nothing.
     */
    public void onClick(View view) {

        switch (view.getId()) {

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
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);

        recordStore = new JobSearchDatabase(Education.this);
        Intent intent = getIntent();
        // A value of "0" selects add mode and any other value selects edit mode. The value is
        // compared without a null check, so the launching intent is expected to supply this extra.
        String receivedId = intent.getStringExtra("id");

        degreeLabel = findViewById(R.id.degreeLabel);
        majorSubjectsLabel = findViewById(R.id.majorSubjectsLabel);
        cityLabel = findViewById(R.id.cityLabel);
        institutionLabel = findViewById(R.id.institutionLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);
        degreeLevelSpinner = findViewById(R.id.degreeLevel);
        countrySpinner = findViewById(R.id.country);
        degreeTitleField = findViewById(R.id.degreeTitle);
        cityField = findViewById(R.id.city);
        majorSubjectsField = findViewById(R.id.majorSubjects);
        institutionField = findViewById(R.id.institution);
        descriptionField = findViewById(R.id.description);

        degreeTitleField.addTextChangedListener(new VisibilityTextWatcher(degreeLabel));
        cityField.addTextChangedListener(new VisibilityTextWatcher(cityLabel));
        majorSubjectsField.addTextChangedListener(new VisibilityTextWatcher(majorSubjectsLabel));
        institutionField.addTextChangedListener(new VisibilityTextWatcher(institutionLabel));
        descriptionField.addTextChangedListener(new VisibilityTextWatcher(descriptionLabel));

        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        Switch isOngoingSwitch = findViewById(R.id.isOngoing);
        notGoingOnLayout = findViewById(R.id.notGoingOn);

        isOngoingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {

                isOngoing = isOn;

                // Turning on saves the current end-year position, hides the spinner and drops the
                // row's weight sum from 2 to 1, so the remaining child takes the whole row.
                if (isOn) {

                    endYearPosition = endYearSpinner.getSelectedItemPosition();
                    notGoingOnLayout.setWeightSum(1);
                    endYearSpinner.setVisibility(View.GONE);
                    endYearSpinner.setSelection(endYearPosition);
                    isOngoing = true;

                } else {

                    // Turning off shows the spinner again with weight sum 2 and reselects the
                    // position saved when the switch was turned on.
                    notGoingOnLayout.setWeightSum(2);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    endYearSpinner.setSelection(endYearPosition);
                    isOngoing = false;

                }

            }

        });

        // Edit mode hides save and shows update and delete, so the same layout serves both modes.
        if (!receivedId.equals("0")) {

            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);

            // Extras "0" to "9" carry the stored row in this order: id, degree level, title, major
            // subjects, country, city, institution, start year, end year, description.
            recordId = intent.getIntExtra("0", 0);
            degreeLevelSpinner.setSelection(intent.getStringExtra("1"));
            degreeTitleField.setText(intent.getStringExtra("2"));
            majorSubjectsField.setText(intent.getStringExtra("3"));
            countrySpinner.setSelection(intent.getStringExtra("4"));
            cityField.setText(intent.getStringExtra("5"));
            institutionField.setText(intent.getStringExtra("6"));
            startYearSpinner.setSelection(intent.getStringExtra("7"));
            endYearSpinner.setSelection(intent.getStringExtra("8"));
            descriptionField.setText(intent.getStringExtra("9"));

            // An end year of "Present" marks an ongoing entry. Checking the switch fires the
            // listener above, which sets isOngoing and records the spinner position. The next two
            // lines repeat its layout change.
            if(intent.getStringExtra("8").equals("Present")) {
                isOngoingSwitch.setChecked(true);
                notGoingOnLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }

        }

    }

}
