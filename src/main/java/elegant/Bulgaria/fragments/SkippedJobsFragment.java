/*
 * Shows a loading spinner and then, after 1500 ms, an empty-state view; it reads no data and never
 * shows its list.
 */
package elegant.Bulgaria.fragments;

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

import elegant.Morocco.R;

public class SkippedJobsFragment extends Fragment {
    private LinearLayout noJobView;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_jobs_skipped, container, false);
        // The list is looked up only to hide it, so it is not kept in a field.
        ListView jobsList = view.findViewById(R.id.jobsList2);
        noJobView = view.findViewById(R.id.noJob2);
        progressBar = view.findViewById(R.id.progressBar2);

        // Visibility is set in code, so the spinner shows first and the other two views are hidden
        // whatever the layout declares.
        progressBar.setVisibility(View.VISIBLE);
        jobsList.setVisibility(View.GONE);
        noJobView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // no skipped jobs are loaded; the empty state is shown after the delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread's looper, where these views may be changed.
                progressBar.setVisibility(View.GONE);
                noJobView.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    public interface SkippedJobsListener {

    }
}
