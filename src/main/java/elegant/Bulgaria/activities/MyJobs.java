package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import elegant.Bulgaria.adapters.SectionsPagerAdapter;
import elegant.Bulgaria.fragments.AppliedJobsFragment;
import elegant.Bulgaria.fragments.SavedJobsFragment;
import elegant.Bulgaria.fragments.SkippedJobsFragment;
import elegant.Morocco.R;

/**
 * Three tabs (applied, saved, skipped) backed by a pager. The activity implements each fragment's
 * listener interface.
 */
public class MyJobs extends AppCompatActivity implements AppliedJobsFragment.AppliedJobsListener, SavedJobsFragment.SavedJobsListener, SkippedJobsFragment.SkippedJobsListener {


    private InterstitialAd interstitialAd;


    /**
     * The ad loads in the background. Unlike the other screens, nothing waits on it, so the load
     * and fail callbacks are empty.
     */
    private void loadInterstitialAd() {


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void d() {
                interstitialAd.b();
            }
        });
    }

    public void onClick(View view) {

        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jobs);

        loadInterstitialAd();

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        TabLayout.Tab appliedJobsTab = tabLayout.newTab();
        appliedJobsTab.b(getString(R.string.applied));

        tabLayout.a(appliedJobsTab);

        TabLayout.Tab myCompaniesTab = tabLayout.newTab();
        myCompaniesTab.b(getString(R.string.saved));

        tabLayout.a(myCompaniesTab);

        TabLayout.Tab myCareerAdvicesTab = tabLayout.newTab();
        myCareerAdvicesTab.b(getString(R.string.skipped));

        tabLayout.a(myCareerAdvicesTab);

        // The adapter is sized from the tab count, so the tabs must all be added before it is
        // created.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        final SectionsPagerAdapter adapter = new SectionsPagerAdapter(i(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Syncing goes both ways: this page listener moves the tab indicator when the user swipes.
        viewPager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.c());
            }
        });
    }
}
