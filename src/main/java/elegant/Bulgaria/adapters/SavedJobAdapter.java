/*
 * Feeds a ListView with saved jobs from a list passed in by the caller. Each row shows the job
 * title, company, city and posting date, and a tap opens SingleJob with that job's details as
 * extras. It differs from AppliedJobAdapter only in its row layout and in leaving out the
 * isApplied extra.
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
import elegant.Bulgaria.model.JobDetail;
import elegant.Morocco.R;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class SavedJobAdapter extends BaseAdapter
{
    private ArrayList<JobDetail> jobs;
    private Context context;
    
    public SavedJobAdapter(Context context, ArrayList<JobDetail> jobs)
    {
        // The caller's list is held by reference, not copied, so the caller controls its contents.
        this.jobs = jobs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a fresh row from list_item_single_saved_job instead of reusing
        // convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item_single_saved_job, null);

        TextView title = convertView.findViewById(R.id.jobTitle);
        TextView company = convertView.findViewById(R.id.companyName);
        TextView city = convertView.findViewById(R.id.cityName);
        TextView posted = convertView.findViewById(R.id.datePosted);

        title.setText(jobs.get(position).getJobTitle());
        company.setText(jobs.get(position).getCompanyName());
        // The " | " suffix separates the city from the posting date shown next to it.
        city.setText(jobs.get(position).getJobCity() + " | ");
        posted.setText(jobs.get(position).getPostedDate());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleJob.class);

                intent.putExtra("jobID", jobs.get(position).getJobId());
                intent.putExtra("jobTitle", jobs.get(position).getJobTitle());
                intent.putExtra("companyName",jobs.get(position).getCompanyName());
                intent.putExtra("jobCity", jobs.get(position).getJobCity());
                // The experience value is sent with " (Minimum Experience)" appended, so 3 becomes
                // "3 (Minimum Experience)".
                intent.putExtra("jobMinExp", jobs.get(position).getJobMinExp() + " (Minimum Experience)");
                intent.putExtra("jobType", jobs.get(position).getJobType());
                intent.putExtra("jobShift", jobs.get(position).getJobShift());
                intent.putExtra("jobMinEdu", jobs.get(position).getJobMinEdu());
                intent.putExtra("postedDate", jobs.get(position).getPostedDate());
                // No isApplied extra is added here, so SingleJob receives only the job fields.
                intent.putExtra("applyBy", jobs.get(position).getApplyBy());

                context.startActivity(intent);
            }
        });

        return convertView;
    }

}
