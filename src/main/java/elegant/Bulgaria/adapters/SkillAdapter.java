/*
 * Reads every skill row from the local job-search database once, while the adapter is being built,
 * and shows each as a RecyclerView item with a skill name and an experience text. The view holder
 * looks up its two TextViews once, so binding only sets text.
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
import elegant.Bulgaria.model.Skill;
import elegant.Morocco.R;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.SkillViewHolder> {
    private final ArrayList<Skill> skills;

    class SkillViewHolder extends RecyclerView.ViewHolder {
        final TextView skillName;
        final TextView experienceView;

        SkillViewHolder(View view) {
            super(view);
            skillName = view.findViewById(R.id.skill);
            experienceView = view.findViewById(R.id.experience);
        }
    }

    public SkillAdapter(Context context) {
        // The query runs synchronously on the calling thread; cursor and database are both closed
        // before the constructor returns, so later database changes do not reach this adapter.
        JobSearchDatabase jobSearchDatabase = new JobSearchDatabase(context);

        skills = new ArrayList<Skill>();

        Cursor cursor = jobSearchDatabase.getSkills();

        // An empty result skips the loop and leaves getItemCount at 0.
        while (cursor.moveToNext()) {
            // Columns are read by position, 0 as an int and 1 and 2 as strings, and passed in that
            // order to Skill, so the query's column order must match the constructor's.
            skills.add(new Skill(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        jobSearchDatabase.close();
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SkillViewHolder holder, int position) {
        holder.skillName.setText(skills.get(position).getSkill());
        holder.experienceView.setText(skills.get(position).getExperience());
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach false gives the row the parent's layout params
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_skill, parent, false);
        return new SkillViewHolder(view);
    }
}
