/*
 * Fills a list from JobSearchDatabase.getProjects when the adapter is constructed, and binds each
 * project to a RecyclerView row showing its name and a year range. A tap starts the Project
 * activity with the six stored fields as extras keyed "0" to "5" in cursor column order, plus "id"
 * set to "1". This adapter loads the list once and never refreshes it.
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
import elegant.Bulgaria.model.Project;
import elegant.Morocco.R;

import java.util.ArrayList;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder>
{
    private final ArrayList<Project> projects;
    private final Context context;

    public ProjectListAdapter(Context context)
    {
        // database helper
        JobSearchDatabase database = new JobSearchDatabase(context);

        // initialize list
        projects = new ArrayList<>();
        // Kept so the click handler can start the Project activity.
        this.context = context;

        // fetch all project details
        Cursor cursor = database.getProjects();

        // add all project details to list
        while (cursor.moveToNext())
        {
            // Six columns are read by index, so their order must match what getProjects returns
            // and what the Project constructor expects.
            projects.add(new Project(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5)));
        }
        // Closing the cursor and then the helper leaves the adapter holding only the in-memory
        // list.
        cursor.close();
        database.close();
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Keeps the name view, the date view and the clickable layout of one row.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder
    {
        final TextView nameView;
        final TextView dateView;
        final LinearLayout projectLayout;

        ProjectViewHolder(View view)
        {
            super(view);

            this.nameView = view.findViewById(R.id.projectName);
            this.dateView = view.findViewById(R.id.date);
            this.projectLayout = view.findViewById(R.id.listProject);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProjectViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        holder.nameView.setText(projects.get(position).getName());
        // A start year of 2020 and an end year of 2021 are shown as "2020 - 2021".
        holder.dateView.setText(projects.get(position).getStartYear() + " - " + projects.get(position).getEndYear());

        // The listener is set on every bind, so a recycled row always opens the project at its
        // current position.
        holder.projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, elegant.Bulgaria.activities.Project.class);
                intent.putExtra("id", "1");
                // Key "0" is the id, "2" the URL and "5" the description, in the same order the
                // cursor columns were read.
                intent.putExtra("0", projects.get(position).getId());
                intent.putExtra("1", projects.get(position).getName());
                intent.putExtra("2", projects.get(position).getUrl());
                intent.putExtra("3", projects.get(position).getStartYear());
                intent.putExtra("4", projects.get(position).getEndYear());
                intent.putExtra("5", projects.get(position).getDescription());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_project, parent, false);
        return new ProjectViewHolder(view);
    }
}
