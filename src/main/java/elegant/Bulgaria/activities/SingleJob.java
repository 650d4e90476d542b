/*
 * Displays one job from the values carried in the launching intent and lets a logged-in user apply
 * for it or save it in the local database. apply and save insert the job's fields. A successful
 * insert shows the progress bar, loads an interstitial ad, and posts the matching success message
 * once the ad is closed or fails to load. A false result shows an "already" message instead.
 * Guests get the sign-in layout in place of the details.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Morocco.R;

public class SingleJob extends AppCompatActivity {

    String postedDate, applyBy, jobTitle, jobCity, companyName;
    String minExperience, jobType, jobShift, minEducation;

    private LinearLayout progressBar;
    private InterstitialAd interstitialAd;
    private JobSearchDatabase database;
    private String jobId;

    /**
     * Result code 1 gives the applied message and 2 the saved message; any other code only hides
     * the progress bar.
     */
    private void showResultToast(int resultCode) {
        progressBar.setVisibility(View.GONE);
        if (resultCode == 1)
            AppUtils.showMessage(this, "Your application has been submitted :)");
        if (resultCode == 2)
            AppUtils.showMessage(this, "This job has been saved.. :)");
    }

    private void showAdThenToast(final int resultCode) {
        // The progress bar stays visible while the ad loads and is hidden only by showResultToast.
        progressBar.setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading only shows the ad; the message waits for onAdClosed, so the user sees it after
        // dismissing the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { showResultToast(resultCode); }
            @Override
            public void onAdFailedToLoad(int errorCode) { showResultToast(resultCode); }
            @Override
            public void onAdLoaded() { interstitialAd.show(); }
        });
    }

    public void apply(View view) {
        // The boolean result of the insert decides the path: true goes through the ad to result
        // code 1, false is reported as an earlier application.
        if (database.insertApplied(jobId, jobTitle, jobCity, companyName, minExperience,
                jobType, jobShift, minEducation, postedDate, applyBy)) {
            showAdThenToast(1);
        } else {
            AppUtils.showMessage(this, "You already have applied for this job. :)");
        }
    }

    public void save(View view) {
        // Same flow as apply, using insertSaved and result code 2.
        if (database.insertSaved(jobId, jobTitle, jobCity, companyName, minExperience,
                jobType, jobShift, minEducation, postedDate, applyBy)) {
            showAdThenToast(2);
        } else {
            AppUtils.showMessage(this, "You already have saved this job. :)");
        }
    }

    /**
     * Unlike the search screen, this activity is not finished after opening Login or Register, so
     * Back returns to the job.
     */
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.sign_in:
                i = new Intent(this, Login.class);
                break;
            case R.id.sign_up:
                i = new Intent(this, Register.class);
                break;
            default:
                onBackPressed();
                return;
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_job);

        Intent intent = getIntent();

        database = new JobSearchDatabase(this);

        // Missing extras come back as null; they are kept as they are and passed on to the
        // database inserts.
        jobId = intent.getStringExtra("jobID");
        jobTitle = intent.getStringExtra("jobTitle");
        jobCity = intent.getStringExtra("jobCity");
        companyName = intent.getStringExtra("companyName");
        minExperience = intent.getStringExtra("jobMinExp");
        jobType = intent.getStringExtra("jobType");
        jobShift = intent.getStringExtra("jobShift");
        minEducation = intent.getStringExtra("jobMinEdu");
        postedDate = intent.getStringExtra("postedDate");
        applyBy = intent.getStringExtra("applyBy");

        progressBar = findViewById(R.id.progressBar);
        boolean isApplied = intent.getBooleanExtra("isApplied", false);

        // String concatenation turns a missing extra into the text "null" inside the description.
        String description = "We are looking for individual(s) for the post of " + jobTitle + ". There is/are almost 15 position(s). " +
                "Interested candidates must hold atleast " + minEducation + " to be eligible for this post. " +
                "Please keep in mind that job shift is " + jobShift + " and type of this job is " + jobType + ". " +
                "Individuals can be from any city and location of this job is " + jobCity + ".";

        ((TextView) findViewById(R.id.title)).setText(jobTitle);

        TextView tvJobTitle = findViewById(R.id.jobTitle);
        TextView tvCompanyName = findViewById(R.id.companyName);
        TextView tvJobCity = findViewById(R.id.jobCity);
        TextView tvJobMinExp = findViewById(R.id.jobMinExp);
        TextView tvJobType = findViewById(R.id.jobType);
        TextView tvJobShift = findViewById(R.id.jobShift);
        TextView tvJobMinEdu = findViewById(R.id.jobMinEdu);
        TextView tvDatePosted = findViewById(R.id.datePosted);
        TextView tvApplyBy =  findViewById(R.id.applyBy);
        TextView tvJobDesc = findViewById(R.id.jobDesc);

        tvJobTitle.setText(jobTitle);
        tvCompanyName.setText(companyName);
        tvJobCity.setText(jobCity);
        tvJobMinExp.setText(minExperience);
        tvJobType.setText(jobType);
        tvJobShift.setText(jobShift);
        tvJobMinEdu.setText(minEducation);
        tvDatePosted.setText(postedDate);
        tvApplyBy.setText(applyBy);
        tvJobDesc.setText(description);

        // A job flagged in the intent as already applied hides the options view.
        if (isApplied) {
            findViewById(R.id.options).setVisibility(View.GONE);
        }

        // For guests the filled-in details layout is replaced by the sign-in prompt; the delayed
        // progress-bar hide runs only for logged-in users.
        if (!new SessionManager(this).isLoggedIn()) {
            setContentView(R.layout.layout_sign_in_required);
        } else {
            // The no-argument Handler binds to the thread that creates it, here the main thread,
            // so the bar is hidden on the UI thread 500 ms after creation.
            new Handler().postDelayed(() -> progressBar.setVisibility(View.GONE), 500);
        }

    }
}
