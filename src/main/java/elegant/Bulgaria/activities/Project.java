/*
 * Form for adding or editing one project entry of the profile, stored through JobSearchDatabase.
 * The launching intent picks the mode: an "id" extra of "0" means add, and any other value
 * switches to edit mode, reveals update and delete, and fills the form from extras "0" to "5".
 * Save and update read the form through readFormFields, run the same checks, write to the
 * database, then reopen Profile with a status code in the "toast" extra and finish this screen. An
 * ongoing switch replaces the end year with "Present" and hides its spinner.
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

public class Project extends AppCompatActivity {

    /**
     * Values captured from the form by readFormFields; endYear holds "Present" while the ongoing
     * switch is on.
     */
    private String name, projectUrl, startYear, endYear, description;
    private boolean isEditing = false, isOngoing = false;
    /**
     * projectId is set only in edit mode. lastEndYearPosition remembers the end-year choice across
     * toggles of the switch.
     */
    private int projectId, lastEndYearPosition = 0;
    private EditText nameInput, projectUrlInput, descriptionInput;
    TextView nameLabel, projectLabel, descriptionLabel;
    private SearchableSpinner startYearSpinner, endYearSpinner;
    private LinearLayout notGoingOnLayout;
    private JobSearchDatabase databaseHelper;

    /**
     * Inserts a new project after validation, where the first failing check shows a toast naming
     * its field. On success it opens Profile with toast code 12 and finishes; on failure it shows
     * a message and the form stays.
     */
    private void saveProject() {
        readFormFields();

        // The end-year check is skipped when endYear is "Present", which readFormFields sets
        // whenever the switch is on, so the hidden spinner cannot block saving.
        if (name.length() == 0)
            AppUtils.showEnterToast(this, "project name");
        else if (startYearSpinner.isSelected())
            AppUtils.showEnterToast(this, "start year");
        else if (endYearSpinner.isSelected() && !endYear.equals("Present"))
            AppUtils.showEnterToast(this, "end year");
        else {
            boolean inserted = databaseHelper.insertProject(name,
                    projectUrl,
                    startYear,
                    endYear,
                    description);

            if (inserted) {
                Intent intent = new Intent(this, Profile.class);
                intent.putExtra("toast", 12);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showMessage(this, "There is some issue try again.");
            }
        }
    }

    /**
     * Hides the keyboard and copies every field, trimming the text inputs. It must run first
     * because the checks read these fields.
     */
    private void readFormFields() {
        AppUtils.hideKeyboard(this);
        name = nameInput.getText().toString().trim();
        projectUrl = projectUrlInput.getText().toString().trim();
        startYear = startYearSpinner.getSelectedItem();
        endYear = isOngoing ? "Present" : endYearSpinner.getSelectedItem();
        description = descriptionInput.getText().toString().trim();
    }

    /**
     * Deletes by projectId, which is set only in edit mode, the only mode where the delete button
     * is visible. Then it returns to Profile with toast code 14.
     */
    private void deleteProject() {
        databaseHelper.deleteProject(projectId);
        Intent intent = new Intent(this, Profile.class);
        intent.putExtra("toast", 14);
        startActivity(intent);
        finish();
    }

    /**
     * Uses the same reading and checks as saveProject, then updates the row for projectId and
     * returns to Profile with toast code 13.
     */
    private void updateProject() {
        readFormFields();

        if (name.length() == 0)
            AppUtils.showEnterToast(this, "project name");
        else if (startYearSpinner.isSelected())
            AppUtils.showEnterToast(this, "start year");
        else if (endYearSpinner.isSelected() && !endYear.equals("Present"))
            AppUtils.showEnterToast(this, "end year");
        else {
            databaseHelper.updateProject(projectId,
                    name,
                    projectUrl,
                    startYear,
                    endYear,
                    description);

            Intent intent = new Intent(this, Profile.class);
            intent.putExtra("toast", 13);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Click handler for the layout's buttons; ids not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                saveProject();
                break;
            case R.id.delete:
                deleteProject();
                break;
            case R.id.update:
                updateProject();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        databaseHelper = new JobSearchDatabase(this);
        Intent intent = getIntent();

        // getStringExtra returns null for a missing extra, and calling equals on null throws, so
        // every caller must pass "id"; Profile passes "0" for a new project.
        if (!intent.getStringExtra("id").equals("0")) {
            isEditing = true;
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }

        nameLabel = findViewById(R.id.nameLabel);
        projectLabel = findViewById(R.id.projectLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);
        nameInput = findViewById(R.id.name);
        projectUrlInput = findViewById(R.id.projectURL);
        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        descriptionInput = findViewById(R.id.description);

        // Each watcher is given the label that belongs to its input.
        nameInput.addTextChangedListener(new VisibilityTextWatcher(nameLabel));
        projectUrlInput.addTextChangedListener(new VisibilityTextWatcher(projectLabel));
        descriptionInput.addTextChangedListener(new VisibilityTextWatcher(descriptionLabel));

        Switch isOngoingSwitch = findViewById(R.id.isOngoing);
        notGoingOnLayout = findViewById(R.id.notGoingOn);

        // Turning the switch on stores the end-year position, hides the spinner and narrows the
        // row to a weight sum of 1. Turning it off restores a weight sum of 2, shows the spinner
        // and reselects the stored position.
        isOngoingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                isOngoing = isOn;

                if (isOn) {
                    lastEndYearPosition = endYearSpinner.getSelectedItemPosition();
                    notGoingOnLayout.setWeightSum(1);
                    endYearSpinner.setVisibility(View.GONE);
                    endYearSpinner.setSelection(lastEndYearPosition);
                } else {
                    notGoingOnLayout.setWeightSum(2);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    endYearSpinner.setSelection(lastEndYearPosition);
                }

                isOngoing = isOn;
            }
        });

        // Edit mode expects extra "0" as an int id, and "1" to "5" as the name, URL, start year,
        // end year and description.
        if (isEditing) {
            projectId = intent.getIntExtra("0", 0);

            nameInput.setText(intent.getStringExtra("1"));
            projectUrlInput.setText(intent.getStringExtra("2"));
            startYearSpinner.setSelection(intent.getStringExtra("3"));
            endYearSpinner.setSelection(intent.getStringExtra("4"));
            descriptionInput.setText(intent.getStringExtra("5"));

            // A stored "Present" end year turns the switch on and hides the end-year spinner, as
            // the listener does.
            if (intent.getStringExtra("4").equals("Present")) {
                isOngoingSwitch.setChecked(true);
                notGoingOnLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }
        }
    }
}
