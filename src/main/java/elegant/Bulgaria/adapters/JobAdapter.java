/*
 * Shows a list of Job objects as rows in an AdapterView, one row per list entry, and turns a tap
 * on a row into a launch of SingleJob. getCount sizes the view from the jobs list, getView fills a
 * newly inflated row from the job at that position, and the row's click listener copies that job's
 * fields into Intent extras. The list is stored by reference, not copied, so rows show whatever
 * the caller's list holds when they are drawn or tapped.
 */
package elegant.Bulgaria.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elegant.Bulgaria.activities.SingleJob;
import elegant.Bulgaria.model.Job;
import elegant.Morocco.R;

import java.util.ArrayList;

public class JobAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Job> jobs;
    private final Context context;

    public JobAdapter(Context context, ArrayList<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
        // The inflater is fetched once from the constructor's context and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position from getItemId, not the Job, so a caller wanting the Job must
        // read it from the list.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, which is what the
        // ViewHolder lint suppression covers; attachToRoot is false because the AdapterView adds
        // the row itself.
        View view = inflater.inflate(R.layout.list_item_job, parent, false);

        TextView jobTitle = view.findViewById(R.id.jobTitle);
        TextView companyName = view.findViewById(R.id.companyName);
        TextView cityName = view.findViewById(R.id.cityName);
        TextView datePosted = view.findViewById(R.id.datePosted);

        jobTitle.setText(jobs.get(position).getJobTitle());
        companyName.setText(jobs.get(position).getCompanyName());
        // A separator is appended so the city runs into the date shown beside it: a city "X" is
        // shown as "X | ".
        cityName.setText(jobs.get(position).getJobCity() + " | ");
        datePosted.setText(jobs.get(position).getPostedDate());

        // The listener captures the position, not the Job, so it reads the list again at tap time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The job travels as twelve separate named extras rather than as one Job object.
                Intent intent = new Intent(context,SingleJob.class);

                intent.putExtra("jobID",jobs.get(position).getJobId());
                intent.putExtra("jobTitle",jobs.get(position).getJobTitle());
                intent.putExtra("companyName",jobs.get(position).getCompanyName());
                intent.putExtra("jobCity",jobs.get(position).getJobCity());
                intent.putExtra("jobMinSal",jobs.get(position).getJobMinSal());
                intent.putExtra("jobMaxSal",jobs.get(position).getJobMaxSal());
                // Only this extra is altered before sending: a minimum experience of 2 becomes the
                // text "2 (Minimum Experience)".
                intent.putExtra("jobMinExp",jobs.get(position).getJobMinExp()+" (Minimum Experience)");
                intent.putExtra("jobType",jobs.get(position).getJobType());
                intent.putExtra("jobShift",jobs.get(position).getJobShift());
                intent.putExtra("jobMinEdu",jobs.get(position).getJobMinEdu());
                intent.putExtra("postedDate",jobs.get(position).getPostedDate());
                intent.putExtra("applyBy",jobs.get(position).getApplyBy());

                context.startActivity(intent);
            }
        });

        return view;
    }
}
