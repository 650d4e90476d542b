/*
 * Keeps the user's website links in the local database, with a form to add one and a list with a
 * delete button on each row. A successful add or any delete restarts the activity from its own
 * intent with a "toast" extra of 1 or 2. The new instance shows the matching message and reloads
 * every link through WebsiteAdapter.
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
import elegant.Bulgaria.model.Link;
import elegant.Morocco.R;

import java.util.ArrayList;

public class Website extends AppCompatActivity {

    TextView titleLabel, urlLabel;
    private EditText titleInput, urlInput;
    private JobSearchDatabase database;

    /**
     * Both fields are trimmed first, so whitespace-only input counts as empty. The title is
     * checked before the URL, and only the first missing one gets a prompt. Example: title "Blog"
     * with URL "  " trims to "" and shows the url prompt.
     */
    private void saveWebsite() {
        AppUtils.hideKeyboard(this);
        String title = titleInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();

        if (title.length() == 0) {
            AppUtils.showEnterToast(this, "title");
        } else if (url.length() == 0) {
            AppUtils.showEnterToast(this, "url");
        } else {
            // A false insert result leaves the form as entered and only shows a retry message.
            if (database.insertWebsite(title, url)) {
                // Reusing the launch intent keeps its other extras; putExtra overwrites any
                // earlier "toast" value, so repeated adds keep showing 1.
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
            saveWebsite();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        int toast = getIntent().getIntExtra("toast", 0);

        database = new JobSearchDatabase(this);

        titleInput = findViewById(R.id.title);
        urlInput = findViewById(R.id.url);

        titleLabel = findViewById(R.id.titleLabel);
        urlLabel = findViewById(R.id.urlLabel);

        titleInput.addTextChangedListener(new VisibilityTextWatcher(titleLabel));
        urlInput.addTextChangedListener(new VisibilityTextWatcher(urlLabel));

        // The messages come after the views are bound; a toast of 0, the default, shows nothing.
        if (toast == 1) AppUtils.showMessage(this, "Website has been added successfully.");
        if (toast == 2) AppUtils.showMessage(this, "Website has been deleted successfully.");

        ListView websites = findViewById(R.id.listWebsites);
        websites.setAdapter(new WebsiteAdapter());
    }

    class WebsiteAdapter extends BaseAdapter {

        /**
         * Loaded once when the adapter is built; every change reaches it only through a restart of
         * the activity.
         */
        final ArrayList<Link> websites = new ArrayList<>();

        WebsiteAdapter() {
            Cursor cursor = database.getWebsites();
            while (cursor.moveToNext()) {
                // Column 0 is read as an int and columns 1 and 2 as strings, in the order the Link
                // constructor takes them.
                websites.add(new Link(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }

        @Override
        public int getCount() {
            return websites.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the row position boxed as a Long rather than a Link.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view, so every row gets its
            // own delete listener bound to its position.
            @SuppressLint("InflateParams") View item = getLayoutInflater()
                    .inflate(R.layout.single_item_website, null);

            TextView title = item.findViewById(R.id.websiteTitle);
            TextView url = item.findViewById(R.id.websiteURL);

            item.findViewById(R.id.deleteWebsite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by the stored id of the link at this position, not by the position,
                    // then restarts with toast 2 so the rebuilt list no longer shows it.
                    database.deleteWebsite(websites.get(position).getId());
                    Intent i = getIntent();
                    i.putExtra("toast", 2);
                    startActivity(i);
                    finish();
                }
            });

            title.setText(websites.get(position).getTitle());
            url.setText(websites.get(position).getUrl());

            return item;
        }
    }
}
