/*
 * Loads the languages returned by JobSearchDatabase.getLanguages in the constructor and shows each
 * one as a RecyclerView row of name and level. Unlike the education, experience and project
 * adapters, the rows have no click handling, and no context is kept once loading ends.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.model.Language;
import elegant.Morocco.R;

import java.util.ArrayList;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder>
{
    private final ArrayList<Language> languages;

    class LanguageViewHolder extends RecyclerView.ViewHolder
    {
        final TextView nameView;
        final TextView levelView;

        LanguageViewHolder(View view)
        {
            super(view);

            nameView = view.findViewById(R.id.name);
            levelView = view.findViewById(R.id.level);
        }
    }

    public LanguageListAdapter(Context context)
    {
        // database helper
        JobSearchDatabase database = new JobSearchDatabase(context);

        // initialize list
        languages = new ArrayList<>();

        // fetch all languages
        Cursor cursor = database.getLanguages();

        // add all languages to list
        while (cursor.moveToNext())
        {
            // Three columns are read by index: an integer id, then the name and the level as
            // strings, in the order the Language constructor takes them.
            languages.add(new Language(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2)));
        }
        cursor.close();
        // The cursor and the helper are closed before the constructor returns, because binding
        // uses only the in-memory list.
        database.close();
    }

    @Override
    public int getItemCount() {
        // The count is the number of rows loaded at construction, so an empty table gives an empty
        // list.
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position)
    {
        holder.nameView.setText(languages.get(position).getName());
        holder.levelView.setText(languages.get(position).getLevel());
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(view);
    }
}
