/*
 * Lists the user's skills from the local database and lets the user add or delete them. After a
 * successful insert or any delete, the activity restarts itself from its own intent carrying a
 * "toast" extra of 1 or 2. The new instance shows the matching message and rebuilds the list from
 * the database through SkillAdapter.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

import java.util.ArrayList;

public class Skill extends AppCompatActivity {

    TextView skillLabel;
    private SearchableSpinner experienceSpinner;
    private EditText skillInput;
    private JobSearchDatabase database;

    /**
     * Validation stops at the first problem, and nothing is stored: an empty skill after trimming
     * shows one prompt, and experienceSpinner.isSelected() returning true shows the experience
     * prompt.
     */
    private void saveSkill() {
        AppUtils.hideKeyboard(this);
        String skill = skillInput.getText().toString().trim();
        String experience = experienceSpinner.getSelectedItem();

        if (skill.length() == 0) {
            AppUtils.showEnterToast(this, "skill");
        } else if (experienceSpinner.isSelected()) {
            AppUtils.showEnterToast(this, "work experience");
        } else {
            if (database.insertSkill(skill, experience)) {
                // getIntent returns this activity's own launch intent, so restarting with it keeps
                // the original extras and only overwrites "toast".
                Intent i = getIntent();
                i.putExtra("toast", 1);
                startActivity(i);
                finish();
            } else {
                AppUtils.showMessage(this, "There is some issue try again.");
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.save) {
            saveSkill();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);

        // Defaults to 0 on a first launch, which shows no message.
        int toast = getIntent().getIntExtra("toast", 0);

        database = new JobSearchDatabase(this);

        if (toast == 1) AppUtils.showMessage(this, "Skill has been added successfully.");
        if (toast == 2) AppUtils.showMessage(this, "Skill has been deleted successfully.");

        experienceSpinner = findViewById(R.id.experience);
        skillLabel = findViewById(R.id.skillLabel);
        skillInput = findViewById(R.id.skill);
        skillInput.addTextChangedListener(new VisibilityTextWatcher(skillLabel));

        ListView skills = findViewById(R.id.skillsList);
        skills.setAdapter(new SkillAdapter());
    }

    class SkillAdapter extends BaseAdapter {

        /**
         * Filled once in the constructor and never refreshed in place; deletions restart the
         * activity instead.
         */
        final ArrayList<elegant.Bulgaria.model.Skill> skills = new ArrayList<>();

        SkillAdapter() {
            Cursor cursor = database.getSkills();
            while (cursor.moveToNext()) {
                // Column 0 is read as an int and columns 1 and 2 as strings, in the order the
                // model constructor takes them; getId later supplies the key used for deletion.
                skills.add(new elegant.Bulgaria.model.Skill(cursor.getInt(0),
                        cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }

        @Override
        public int getCount() {
            return skills.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed as a Long, rather than the skill object.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, and the recycled view passed in is not
            // reused.
            @SuppressLint("InflateParams") View item = getLayoutInflater()
                    .inflate(R.layout.single_item_skill, null);

            TextView skill = item.findViewById(R.id.skillName);
            TextView experience = item.findViewById(R.id.skillExperience);

            item.findViewById(R.id.deleteSkill).setOnClickListener(v -> {
                // position is captured when the row is built and indexes the list loaded at
                // construction; the restart then rebuilds the list without the deleted row.
                database.deleteSkill(skills.get(position).getId());
                Intent i = getIntent();
                i.putExtra("toast", 2);
                startActivity(i);
                finish();
            });

            skill.setText(skills.get(position).getSkill());
            experience.setText(skills.get(position).getExperience());

            return item;
        }
    }
}
