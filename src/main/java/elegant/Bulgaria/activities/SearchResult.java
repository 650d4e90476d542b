/*
 * Shows job search results fetched from the server for the criteria passed in the launching
 * intent. onCreate first picks the search location. Logged-in users then go through an
 * interstitial ad and a profile check before the search runs, while guests go straight to the
 * search. readSearchParams derives the search type and filters from the extras and calls loadJobs,
 * whose Retrofit callback feeds showJobs or, on any failure, leaves for NullActivity. Several
 * steps replace the whole content view with a prompt layout whose buttons are handled by onClick.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.adapters.JobAdapter;
import elegant.Bulgaria.network.ApiClient;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.model.Job;
import elegant.Bulgaria.model.JobsResponse;
import elegant.Morocco.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResult extends AppCompatActivity {
    /**
     * Set from the "item" and "advanced" extras; when both are true, item search takes precedence.
     */
    Boolean itemSearch, advancedSearch;
    String searchType, state, keyword, gender, city, salary, jobType, experience, careerLevel, functionalArea;
    SessionManager session;
    private ListView jobsList;
    private JobSearchDatabase database;
    private InterstitialAd interstitialAd;

    private void showJobs(ArrayList<Job> jobs, int totalJobs) {
        JobAdapter adapter = new JobAdapter(SearchResult.this, jobs);
        jobsList.setAdapter(adapter);
        // With a total of 0 the progress bar stays visible; any other total hides it, and the
        // adapter is set in both cases.
        if (totalJobs != 0) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        //No jobs page..
        if (totalJobs == 101) {
            // For a total of 101 the result list is thrown away with its layout: a logged-in user
            // sees the no-jobs page, a guest sees the sign-in prompt.
            setContentView(session.isLoggedIn() ? R.layout.layout_no_job_found : R.layout.layout_sign_in_required);
        }
    }

    private void loadJobs() {
        // enqueue sends the request off the main thread, and on Android, Retrofit delivers the
        // callback back on the main thread, so the UI calls inside it are allowed.
        Call<JobsResponse> call = new ApiClient().getService().getJobs(state, keyword, gender, city, salary, jobType,
                experience, careerLevel, functionalArea, searchType);
        call.enqueue(new Callback<JobsResponse>() {
            @Override
            public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {
                // The success callback also runs for an error reply, which has no body and is
                // handled as a failure.
                JobsResponse jobsResponse = response.body();
                if (jobsResponse == null) {
                    // Example: a 500 reply reaches onFailure as "HTTP 500", so the user gets the
                    // same screen as for a network error.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                showJobs(jobsResponse.getJobsList(), jobsResponse.getTotalJobs());
            }
            @Override
            public void onFailure(Call<JobsResponse> call, Throwable t) {
                // Something went wrong across the line
                startActivity(new Intent(SearchResult.this, NullActivity.class));
                finish();
            }
        });
    }

    private void readSearchParams() {
        Intent intent = getIntent();

        itemSearch = intent.getBooleanExtra("item", false);
        advancedSearch = intent.getBooleanExtra("advanced", false);

        //Assign search type
        if (itemSearch) {
            // Order matters: with item set, a "city" extra decides first, then "company"; if
            // neither is present the type falls back to "functionalArea".
            if (intent.getStringExtra("city") != null) {
                searchType = "city";
            } else if (intent.getStringExtra("company") != null) {
                searchType = "company";
            } else {
                searchType = "functionalArea";
            }
        } else if (advancedSearch) {
            searchType = "advanced";
        } else {
            searchType = "keyword";
        }

        // A company pick travels as "company"; the keyword is the field the server matches it on.
        keyword = intent.getStringExtra(searchType.equals("company") ? "company" : "keyword");
        gender = intent.getStringExtra("gender");
        city = intent.getStringExtra("city");
        salary = intent.getStringExtra("salary");
        jobType = intent.getStringExtra("jobType");
        experience = intent.getStringExtra("experience");
        careerLevel = intent.getStringExtra("careerLevel");
        functionalArea = intent.getStringExtra("functionalArea");

        // This lookup is reached only on paths where activity_search_result is still the content
        // view, because checkProfile returns before calling here whenever it swaps layouts.
        jobsList = findViewById(R.id.jobsList);

        loadJobs();
    }

    /**
     * Called only from the ad listener, so it runs after the ad is closed or fails to load; either
     * prompt layout ends the flow without running the search.
     */
    private void checkProfile() {
        if (session.isLoggedIn()) {
            if (database.isProfileEmpty()) { //Profile is incomplete
                setContentView(R.layout.layout_complete_profile);
                return;
            }
            if (database.hasSingleCv()) { //No CV
                setContentView(R.layout.layout_no_cv);
                return;
            }
        }
        readSearchParams();
    }

    private void showAdThenLoad() {
        if (session.isLoggedIn()) {
            // The ad-loaded callback only shows the ad, while closed and failed-to-load both
            // continue to checkProfile, so the search waits until the ad is gone.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adUnit));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() { checkProfile(); }
                @Override
                public void onAdFailedToLoad(int errorCode) { checkProfile(); }
                @Override
                public void onAdLoaded() { interstitialAd.show(); }
            });
        } else {
            // Guests skip both the ad and the profile check.
            readSearchParams();
        }
    }

    /**
     * Handles the buttons of the prompt layouts; each known button opens its screen and closes
     * this one, and any other view acts as Back.
     */
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.completeProfile:
                i = new Intent(this, EditProfile.class);
                break;
            case R.id.uploadCV:
                i = new Intent(this, CVUpload.class);
                break;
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
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        database = new JobSearchDatabase(this);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();

        // Location for search.
        if (user.get("STATE") != null) {
            state = user.get("STATE");
        } else if (getString(R.string.country).equals("0")) {
            state = null;
            setContentView(R.layout.layout_sign_in_required);
            return;
        } else {
            state = getString(R.string.country);
        }

        showAdThenLoad();
    }
}
