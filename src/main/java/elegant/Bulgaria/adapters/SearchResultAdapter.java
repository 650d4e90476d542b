/*
 * Shows up to a given number of strings from the caller's collection, minus its first element, as
 * rows of a RecyclerView. Tapping a row opens SearchResult with the row's text under the caller's
 * query key, plus an "item" flag of true.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.activities.SearchResult;
import elegant.Morocco.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>
{
    private int limit;
    private String queryKey;
    private List<String> items;
    private Context context;

    public SearchResultAdapter(Context context, List<String> collection, int limit, String queryKey)
    {
        this.context = context;
        this.queryKey = queryKey;

        // copy the given items into a new list
        items = new CopyOnWriteArrayList<>();
        // The items are copied into a new list, so later changes to the caller's collection do not
        // show here.
        items.addAll(collection);
        // A collection of 6 strings with a limit of 10 leaves 5 items after the first is dropped,
        // so the limit becomes 5; with a limit of 3 it stays 3.
        if(collection.size() > 0) items.remove(0); // skip the first item
        this.limit = (items.size() >= limit) ? limit : items.size();
    }

    @Override
    public int getItemCount() {
        // The row count is the clamped limit, never more than the number of items left.
        return this.limit;
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position)
    {
        holder.textView.setText(this.items.get(position));

        holder.itemView.setOnClickListener(v ->
        {
            Intent intent = new Intent(this.context, SearchResult.class);
            // The text is looked up by the holder's current adapter position when the row is
            // tapped, not by the position it was bound at.
            intent.putExtra(queryKey, items.get(holder.getAdapterPosition()));
            intent.putExtra("item", true);
            this.context.startActivity(intent);
        });
    }

    @Override
    public SearchResultAdapter.SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.list_item_single_item, parent, false);
        return new SearchResultAdapter.SearchResultViewHolder(view);
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView;
        SearchResultViewHolder(View view)
        {
            super(view);

            textView = view.findViewById(R.id.text);
        }
    }
}
