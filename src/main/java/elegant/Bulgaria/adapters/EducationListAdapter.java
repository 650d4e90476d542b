/*
 * Loads the rows returned by JobSearchDatabase.getEducation once, in the constructor, into an
 * in-memory list. A RecyclerView shows that list as rows of institution and degree. Tapping a row
 * opens the Education activity with the record's ten fields as extras keyed "0" to "9" in column
 * order, plus an "id" extra of "1". This adapter never reloads the list, so the rows show the data
 * as it was at construction.
 */
package elegant.Bulgaria.adapters;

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
import elegant.Bulgaria.model.Education;
import elegant.Morocco.R;

import java.util.ArrayList;

public class EducationListAdapter extends RecyclerView.Adapter<EducationListAdapter.EducationViewHolder>
{
    private final ArrayList<Education> educations;
    private final Context context;

    public EducationListAdapter(Context context)
    {
        // database helper
        JobSearchDatabase database = new JobSearchDatabase(context);

        // initialize list
        educations = new ArrayList<>();
        // The context is kept for the click handler, which needs it to start the activity.
        this.context = context;

        // fetch all education details
        Cursor cursor = database.getEducation();

        // add all education details to list
        while (cursor.moveToNext())
        {
            // All ten columns are read by index, so their order must match what getEducation
            // returns and what the Education constructor expects.
            educations.add(new Education(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9)));
        }
        // The cursor is closed before the database helper, and both are released before the
        // constructor returns, so binding works only from the list.
        cursor.close();
        database.close();
    }

    @Override
    public int getItemCount() {
        return educations.size();
    }

    /**
     * Holds the three views of one row, found once when the row is inflated and reused on every
     * bind.
     */
    class EducationViewHolder extends RecyclerView.ViewHolder
    {
        final TextView institutionView;
        final TextView degreeView;
        final LinearLayout educationLayout;

        EducationViewHolder(View view)
        {
            super(view);

            institutionView = view.findViewById(R.id.institution);
            degreeView = view.findViewById(R.id.degreeTitle);
            educationLayout = view.findViewById(R.id.listEducation);
        }
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, final int position)
    {
        holder.institutionView.setText(educations.get(position).getInstitution());
        holder.degreeView.setText(educations.get(position).getTitle());

        // The whole row layout is the tap target, and its listener is replaced on each bind, so a
        // recycled row opens the record it now shows.
        holder.educationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, elegant.Bulgaria.activities.Education.class);
                // The field keys are stringified column indexes: "0" carries the id, "6" the
                // institution and "9" the description, so the reading side must use the same
                // numbering.
                intent.putExtra("id", "1");
                intent.putExtra("0", educations.get(position).getId());
                intent.putExtra("1", educations.get(position).getLevel());
                intent.putExtra("2", educations.get(position).getTitle());
                intent.putExtra("3", educations.get(position).getSubjects());
                intent.putExtra("4", educations.get(position).getCountry());
                intent.putExtra("5", educations.get(position).getCity());
                intent.putExtra("6", educations.get(position).getInstitution());
                intent.putExtra("7", educations.get(position).getStartYear());
                intent.putExtra("8", educations.get(position).getEndYear());
                intent.putExtra("9", educations.get(position).getDescription());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_education, parent, false);
        return new EducationViewHolder(view);
    }
}
