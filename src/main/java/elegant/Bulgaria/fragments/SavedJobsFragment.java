/*
 * Lists the jobs stored as saved in the local database, showing a spinner first and the result
 * about 1.5 seconds after the activity is created. onCreateView caches the views under ids
 * suffixed with 1; the delayed task then calls loadSavedJobs, which copies all rows into JobDetail
 * objects, closes the database and shows either the list or the empty-state view.
 */
package elegant.Bulgaria.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import elegant.Bulgaria.adapters.SavedJobAdapter;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.model.JobDetail;
import elegant.Morocco.R;

import java.util.ArrayList;

public class SavedJobsFragment extends Fragment {
    private LinearLayout noJobView;
    private ListView jobsList;
    private ProgressBar progressBar;

    private void loadSavedJobs() {
        // Safe to call getActivity() here only because the delayed caller checks isAdded() first.
        JobSearchDatabase jobSearchDatabase = new JobSearchDatabase(getActivity());
        Cursor cursor = jobSearchDatabase.getSavedJobs();

        ArrayList<JobDetail> jobs = new ArrayList<>();

        while (cursor.moveToNext()) {
            // Columns 1 through 11 are read as strings in order and column 0 is not used;
            // JobDetail's constructor must take them in that same order.
            jobs.add(new JobDetail(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11)));
        }
        cursor.close();
        jobSearchDatabase.close();

        // Hidden on both paths, empty or not.
        progressBar.setVisibility(View.GONE);

        // An empty result leaves the list without an adapter, so making it visible below shows no
        // rows beside the empty-state view.
        if (jobs.size() == 0) {
            noJobView.setVisibility(View.VISIBLE);
        } else {
            jobsList.setAdapter(new SavedJobAdapter(getActivity(), jobs));
        }
        jobsList.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_jobs_saved, container, false);
        // These views are kept in fields because loadSavedJobs uses them after the delay.
        jobsList = view.findViewById(R.id.jobsList1);
        progressBar = view.findViewById(R.id.progressBar1);
        noJobView = view.findViewById(R.id.noJob1);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Handler posts to the main looper, so after 1500 ms the cursor read and all view
        // changes happen on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen during the delay.
                if (isAdded()) loadSavedJobs();
            }
        }, 1500);
    }

    public interface SavedJobsListener {

    }
}
