/*
 * Edits the single profile row in JobSearchDatabase. onCreate fills the form from getProfile by
 * column index 1 to 9. saveProfile validates the fields and writes them back, storing each spinner
 * as its selected position. After saving it opens Profile with the extras toast=4 and intent=0.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

public class EditProfile extends AppCompatActivity {

    private EditText nameEdit, mobileEdit, summaryEdit;
    private JobSearchDatabase database;

    SearchableSpinner genderSpinner, maritalStatusSpinner, countrySpinner, nationalitySpinner, currentSalarySpinner, expectedSalarySpinner;
    TextView nameLabel, mobileLabel, summaryLabel;

    /**
     * Validates the fields in the order they appear on the form and passes the first failing
     * field's name to showEnterToast. After trimming, the name needs at least 1 character, the
     * mobile number 7 and the summary 20. A 19-character summary, for example, fails with
     * "summary".
     */
    private void saveProfile() {
        AppUtils.hideKeyboard(this);

        String name = nameEdit.getText().toString().trim();
        String mobileNo = mobileEdit.getText().toString().trim();
        String summary = summaryEdit.getText().toString().trim();

        String error = "";
        if(name.length() < 1) {
            error = "first name";
        } else if(genderSpinner.isSelected()) {
            error = "gender";
        } else if(maritalStatusSpinner.isSelected()) {
            error = "marital status";
        } else if(countrySpinner.isSelected()) {
            error = "country";
        } else if(mobileNo.length() < 7) {
            error = "mobile no";
        } else if(nationalitySpinner.isSelected()) {
            error = "nationality";
        } else if(currentSalarySpinner.isSelected()) {
            error = "current salary";
        } else if(expectedSalarySpinner.isSelected()) {
            error = "expected salary";
        } else if(summary.length() < 20) {
            error = "summary";
        }

        if(error.length() > 0) {
            AppUtils.showEnterToast(this, error);
        } else {
            // Positions are stored, not labels. onCreate restores them with setSelection, so each
            // spinner's item order must stay the same for saved values to map back correctly.
            int gender = genderSpinner.getSelectedItemPosition();
            int maritalStatus = maritalStatusSpinner.getSelectedItemPosition();
            int country = countrySpinner.getSelectedItemPosition();
            int nationality = nationalitySpinner.getSelectedItemPosition();
            int cSalary = currentSalarySpinner.getSelectedItemPosition();
            int eSalary = expectedSalarySpinner.getSelectedItemPosition();

            database.updateProfile(name, gender, maritalStatus, country, mobileNo, nationality, cSalary, eSalary, summary);
            Intent intent = new Intent(this, Profile.class);
            intent.putExtra("toast", 4);
            // Profile receives these fixed extras on every save.
            intent.putExtra("intent", 0);
            startActivity(intent);
            finish();
        }
    }

    public void onClick(View v) {
        if(v.getId() == R.id.save) {
            saveProfile();
        } else if(v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        database = new JobSearchDatabase(this);

        nameEdit = findViewById(R.id.fullName);
        genderSpinner = findViewById(R.id.gender);
        maritalStatusSpinner = findViewById(R.id.maritalStatus);
        countrySpinner = findViewById(R.id.country);
        mobileEdit = findViewById(R.id.mobileNo);
        nationalitySpinner = findViewById(R.id.nationality);
        currentSalarySpinner = findViewById(R.id.currentSalary);
        expectedSalarySpinner = findViewById(R.id.expectedSalary);
        summaryEdit = findViewById(R.id.summary);

        nameLabel = findViewById(R.id.nameLabel);
        mobileLabel = findViewById(R.id.mobileLabel);
        summaryLabel = findViewById(R.id.summaryLabel);

        nameEdit.addTextChangedListener(new VisibilityTextWatcher(nameLabel));
        mobileEdit.addTextChangedListener(new VisibilityTextWatcher(mobileLabel));
        summaryEdit.addTextChangedListener(new VisibilityTextWatcher(summaryLabel));

        // moveToNext moves the cursor to the first row, and the reads below expect that row to
        // exist.
        Cursor cursor = database.getProfile();
        cursor.moveToNext();

        nameEdit.setText(cursor.getString(1));
        // A gender value of 0 leaves every field except the name at its layout default. Any other
        // value restores the full set, using columns 3 to 9 in the same order that updateProfile
        // receives them.
        if(cursor.getInt(2) != 0) {
            genderSpinner.setSelection(cursor.getInt(2));
            maritalStatusSpinner.setSelection(cursor.getInt(3));
            countrySpinner.setSelection(cursor.getInt(4));
            mobileEdit.setText(cursor.getString(5));
            nationalitySpinner.setSelection(cursor.getInt(6));
            currentSalarySpinner.setSelection(cursor.getInt(7));
            expectedSalarySpinner.setSelection(cursor.getInt(8));
            summaryEdit.setText(cursor.getString(9));
        }
        // Closed after all reads, since the field values have already been copied into the views.
        cursor.close();
    }
}
