/*
 * Backs a ListView of applied jobs from a list of JobDetail passed in by the caller. Each row
 * shows the title, company, city and posting date. A tap opens SingleJob with that job's fields as
 * extras plus an isApplied flag set to true. The caller's list is held by reference, so the
 * caller's later changes show up in the count and the rows.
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
public class AppliedJobAdapter extends BaseAdapter
{
    private ArrayList<JobDetail> jobs;
    private Context context;

    public AppliedJobAdapter(Context context, ArrayList<JobDetail> jobs)
    {
        this.context = context;
        this.jobs = jobs;
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so an empty list gives an empty view.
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
        // A new row is inflated on every call with no parent, and the given convertView is
        // replaced rather than reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item_single_applied_job, null);

        TextView title = convertView.findViewById(R.id.jobTitle);
        TextView company = convertView.findViewById(R.id.companyName);
        TextView city = convertView.findViewById(R.id.cityName);
        TextView posted = convertView.findViewById(R.id.datePosted);

        title.setText(jobs.get(position).getJobTitle());
        company.setText(jobs.get(position).getCompanyName());
        // The trailing " | " separates the city from the date shown beside it, so a city of
        // "Varna" is shown as "Varna | ".
        city.setText(jobs.get(position).getJobCity() + " | ");
        posted.setText(jobs.get(position).getPostedDate());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleJob.class);

                // The listener reads the list by the captured position when the row is tapped, so
                // the list must still hold an item at that position then.
                intent.putExtra("jobID", jobs.get(position).getJobId());
                intent.putExtra("jobTitle", jobs.get(position).getJobTitle());
                intent.putExtra("companyName",jobs.get(position).getCompanyName());
                intent.putExtra("jobCity", jobs.get(position).getJobCity());
                // The minimum experience is sent with a label appended, so a value of 2 becomes "2
                // (Minimum Experience)".
                intent.putExtra("jobMinExp", jobs.get(position).getJobMinExp() + " (Minimum Experience)");
                intent.putExtra("jobType", jobs.get(position).getJobType());
                intent.putExtra("jobShift", jobs.get(position).getJobShift());
                intent.putExtra("jobMinEdu", jobs.get(position).getJobMinEdu());
                intent.putExtra("postedDate", jobs.get(position).getPostedDate());
                intent.putExtra("applyBy", jobs.get(position).getApplyBy());
                // This flag tells SingleJob that the job is applied for; SavedJobAdapter sends the
                // same extras without it.
                intent.putExtra("isApplied", true);

                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
