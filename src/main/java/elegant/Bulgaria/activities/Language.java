/*
 * Lets the user add a spoken language with a level, and lists the saved ones from the local
 * database, each with a delete button. Both a save and a delete restart the activity with its own
 * intent, carrying a "toast" extra of 1 or 2, and then finish the current instance. onCreate
 * therefore rebuilds the list from the database and shows the matching message.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

import java.util.ArrayList;

public class Language extends AppCompatActivity {
    private SearchableSpinner languageSpinner;
    private SearchableSpinner levelSpinner;
    private JobSearchDatabase localDb;

    private void saveLanguage() {
        String name = languageSpinner.getSelectedItem();
        String level = levelSpinner.getSelectedItem();

        String missingField = null;

        // A selected language spinner takes priority over the level spinner when choosing which
        // field name to show. A null missingField means the insert goes ahead.
        if (languageSpinner.isSelected()) {
            missingField = "language name";
        } else if (levelSpinner.isSelected()) {
            missingField = "level";
        }

        if (missingField == null) {
            // On a successful insert the current intent is reused, so its extras carry over and
            // the new toast value overwrites any earlier one. A false result keeps the form open
            // and shows an error message.
            if (localDb.insertLanguage(name, level)) {
                Intent intent = getIntent();
                intent.putExtra("toast", 1);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showMessage(Language.this, "There is some issue try again.");
            }
        } else {
            AppUtils.showEnterToast(this, missingField);
        }

    }


    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.save) {
            saveLanguage();
        }
    }

    /**
     * Loads all rows once, when it is built: it passes cursor columns 0, 1 and 2 to the model
     * constructor and then closes the cursor. The list is never refreshed afterwards, which is why
     * each change restarts the activity.
     */
    class LanguageAdapter extends BaseAdapter {
        final ArrayList<elegant.Bulgaria.model.Language> items = new ArrayList<>();

        LanguageAdapter() {
            Cursor languages = localDb.getLanguages();
            while (languages.moveToNext()) {
                items.add(new elegant.Bulgaria.model.Language(languages.getInt(0), languages.getString(1), languages.getString(2)));
            }
            languages.close();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, ignoring the recycled view. The delete
            // handler uses position i to find that row's database id.
            final View itemView = getLayoutInflater().inflate(R.layout.single_item_language, null);
            TextView name = itemView.findViewById(R.id.languageName);
            TextView level = itemView.findViewById(R.id.languageLevel);

            ImageView deleteButton = itemView.findViewById(R.id.deleteLanguage);

            deleteButton.setOnClickListener(v -> {
                localDb.deleteLanguage(items.get(i).getId());
                Intent intent = getIntent();
                intent.putExtra("toast", 2);
                startActivity(intent);
                finish();
            });

            level.setText(items.get(i).getLevel());
            name.setText(items.get(i).getName());

            return itemView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // The extra defaults to 0 when none was sent, as on a first launch, so no message is
        // shown.
        int toast = getIntent().getIntExtra("toast", 0);

        // The database must exist before the adapter is built, because the adapter constructor
        // queries it.
        localDb = new JobSearchDatabase(this);

        if (toast == 1) {
            AppUtils.showMessage(this, "Language has been added successfully.");
        }
        if (toast == 2) {
            AppUtils.showMessage(this, "Language has been deleted successfully.");
        }

        languageSpinner = findViewById(R.id.language);
        levelSpinner = findViewById(R.id.level);

        ((ListView) findViewById(R.id.listLanguages)).setAdapter(new LanguageAdapter());
    }
}
