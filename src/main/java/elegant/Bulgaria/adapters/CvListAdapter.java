package elegant.Bulgaria.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.model.Document;
import elegant.Morocco.R;

import java.util.ArrayList;

/**
 * Lists stored CVs, loaded once from the database when the adapter is built.
 */
public class CvListAdapter extends RecyclerView.Adapter<CvListAdapter.CvViewHolder>
{
    private final Context context;
    private final ArrayList<Document> cvs;
    private final JobSearchDatabase database;

    public CvListAdapter(Context context)
    {
        this.context = context;
        cvs = new ArrayList<>();
        // The adapter keeps this helper and uses it later for status changes and deletes.
        database = new JobSearchDatabase(context);

        // get all cvs from database
        Cursor cursor = database.getCvs();
        // Columns are read by index, so their order must match what getCvs returns: id, then four
        // strings in the order the Document constructor takes them.
        while(cursor.moveToNext())
        {
            // add current cv to list
            cvs.add(new Document(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
    }

    @Override
    public int getItemCount() {
        return cvs.size();
    }

    class CvViewHolder extends RecyclerView.ViewHolder
    {
        final TextView nameView;
        final TextView dateView;
        final TextView statusView;
        final ImageView pdfIcon;
        final ImageView docIcon;
        final ImageView optionsButton;

        CvViewHolder(View view)
        {
            super(view);

            nameView = view.findViewById(R.id.cvName);
            dateView = view.findViewById(R.id.uploadDate);
            statusView = view.findViewById(R.id.cvStatus);
            pdfIcon = view.findViewById(R.id.pdfIcon);
            docIcon = view.findViewById(R.id.docIcon);
            optionsButton = view.findViewById(R.id.cvOptions);
        }
    }

    @Override
    public void onBindViewHolder(CvViewHolder holder, int position)
    {
        // set appropriate name for cv
        holder.nameView.setText(cvs.get(position).getTitle());

        // set upload date for cv
        holder.dateView.setText(cvs.get(position).getDate());

        // set status for cv
        String status = (cvs.get(position).getStatus().equals("default"))
                ? "Default CV"
                : "Make Default";
        holder.statusView.setText(status);

        // decide on either to display pdf icon or doc icon
        ImageView imageViewToShow = (cvs.get(position).getExtension().equals("pdf"))
                ? holder.pdfIcon
                : holder.docIcon;
        // The chosen icon is made visible and the other hidden, as a recycled row may show it.
        imageViewToShow.setVisibility(View.VISIBLE);
        (imageViewToShow == holder.pdfIcon ? holder.docIcon : holder.pdfIcon).setVisibility(View.GONE);

        // make this cv default
        if(status.equals("Make Default"))
        {
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // revert this cv status
                    database.revertCvStatus(cvs.get(position).getId());

                    // go to same activity
                    Intent intent = new Intent(context, CVManager.class);
                    // Restarting CVManager is how the list is refreshed, since this adapter never
                    // reloads its own data.
                    context.startActivity(intent);
                }
            });
        } else {
            // The default CV gets no listener, so tapping its status does nothing, even where a
            // recycled row still held the listener of another cv.
            holder.statusView.setOnClickListener(null);
        }

        // delete this cv
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // delete this cv
                database.deleteCv(cvs.get(position).getId());

                // go to same activity
                Intent intent = new Intent(context, CVManager.class);
                // Opens CVManager again so a new adapter is built from the updated table.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_cv, parent, false);
        return new CvViewHolder(view);
    }
}
