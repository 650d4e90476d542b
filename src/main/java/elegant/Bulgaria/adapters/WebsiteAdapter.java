/*
 * Reads every saved website row from the local job-search database once, at construction, and
 * shows each as a RecyclerView item with a title and a URL. Binding only sets text on the two
 * TextViews the view holder found once.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.model.Link;
import elegant.Morocco.R;

import java.util.ArrayList;

public class WebsiteAdapter extends RecyclerView.Adapter<WebsiteAdapter.WebsiteViewHolder> {
    private final ArrayList<Link> websites;

    class WebsiteViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView urlView;

        WebsiteViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.websiteTitle);
            urlView = view.findViewById(R.id.websiteURL);
        }
    }

    public WebsiteAdapter(Context context) {
        // The read is synchronous on the constructing thread, and the helper and cursor are closed
        // before returning, so the adapter only shows the rows present at that moment.
        JobSearchDatabase jobSearchDatabase = new JobSearchDatabase(context);
        websites = new ArrayList<Link>();

        Cursor cursor = jobSearchDatabase.getWebsites();

        // With no rows the loop never runs and getItemCount returns 0.
        while (cursor.moveToNext()) {
            // Column 0 is read as an int and columns 1 and 2 as strings, passed positionally to
            // Link, so the query must return them in the order its constructor takes.
            websites.add(new Link(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        jobSearchDatabase.close();
    }

    @Override
    public int getItemCount() {
        return websites.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WebsiteViewHolder holder, int position) {
        holder.titleView.setText(websites.get(position).getTitle());
        holder.urlView.setText(websites.get(position).getUrl());
    }

    @NonNull
    @Override
    public WebsiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_website, parent, false);
        return new WebsiteViewHolder(view);
    }
}
