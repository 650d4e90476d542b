/*
 * Reads the rows returned by JobSearchDatabase.getExperience into a list in the constructor, and a
 * RecyclerView shows them. Each row shows the job title, the company and a year range. Tapping a
 * row starts the Experience activity with the record's eight fields as extras keyed "0" to "7", in
 * the same order as the cursor columns, plus "id" set to "1". The database is read only once, so
 * the rows show the data as it was when the adapter was built.
 */
package elegant.Bulgaria.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.model.Experience;
import elegant.Morocco.R;

import java.util.ArrayList;

public class ExperienceListAdapter extends RecyclerView.Adapter<ExperienceListAdapter.ExperienceViewHolder>
{
    private final ArrayList<Experience> experiences;
    private final Context context;

    public ExperienceListAdapter(Context context)
    {
        // database helper
        JobSearchDatabase database = new JobSearchDatabase(context);

        // initialize list
        experiences = new ArrayList<>();
        // Stored so the row click handler can start an activity.
        this.context = context;

        // fetch all experience details
        Cursor cursor = database.getExperience();

        // add all experience details to list
        while (cursor.moveToNext())
        {
            // Eight columns are read by index, so their order must match what getExperience
            // returns and what the Experience constructor expects.
            experiences.add(new Experience(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        // The cursor and the helper are both closed here, and nothing later in the adapter touches
        // the database.
        cursor.close();
        database.close();
    }

    @Override
    public int getItemCount() {
        return experiences.size();
    }

    /**
     * Holds a row's views, found once per inflated row and reused on each bind.
     */
    class ExperienceViewHolder extends RecyclerView.ViewHolder
    {
        final TextView titleView;
        final TextView companyView;
        final TextView dateView;
        final LinearLayout experienceLayout;

        ExperienceViewHolder(View view)
        {
            super(view);

            this.titleView = view.findViewById(R.id.jobTitle);
            this.companyView = view.findViewById(R.id.companyName);
            this.dateView = view.findViewById(R.id.date);
            this.experienceLayout = view.findViewById(R.id.listExperience);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ExperienceViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        holder.titleView.setText(experiences.get(position).getTitle());
        holder.companyView.setText(experiences.get(position).getCompany());
        // The start and end years are joined with " - ", so 2015 and 2019 give "2015 - 2019".
        holder.dateView.setText(experiences.get(position).getStartYear() + " - " + experiences.get(position).getEndYear());

        holder.experienceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, elegant.Bulgaria.activities.Experience.class);
                // Key "0" carries the id, and "1" to "7" carry the other fields in cursor column
                // order; for example "4" is the company and "6" the end year.
                intent.putExtra("id", "1");
                intent.putExtra("0", experiences.get(position).getId());
                intent.putExtra("1", experiences.get(position).getTitle());
                intent.putExtra("2", experiences.get(position).getCountry());
                intent.putExtra("3", experiences.get(position).getCity());
                intent.putExtra("4", experiences.get(position).getCompany());
                intent.putExtra("5", experiences.get(position).getStartYear());
                intent.putExtra("6", experiences.get(position).getEndYear());
                intent.putExtra("7", experiences.get(position).getDescription());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_experience, parent, false);
        return new ExperienceViewHolder(view);
    }
}
