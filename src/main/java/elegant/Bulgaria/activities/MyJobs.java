/*
 * Shows the user's jobs in three tabs, applied, saved and skipped, backed by a ViewPager, and
 * loads an interstitial ad when created that is shown as soon as it loads. The activity implements
 * the listener interfaces of the three job fragments. Tabs and pages are kept in step both ways:
 * the page-change listener moves the tab indicator on swipes, and the tab listener moves the pager
 * on taps.
 */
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

public class MyJobs extends AppCompatActivity implements AppliedJobsFragment.AppliedJobsListener, SavedJobsFragment.SavedJobsListener, SkippedJobsFragment.SkippedJobsListener {


    private InterstitialAd interstitialAd;


    private void loadInterstitialAd() {


        // No progress bar is tied to this ad, and the close and failure callbacks do nothing, so
        // the tabs stay usable whether or not an ad appears.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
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
        appliedJobsTab.setText(getString(R.string.applied));

        tabLayout.addTab(appliedJobsTab);

        TabLayout.Tab savedJobsTab = tabLayout.newTab();
        savedJobsTab.setText(getString(R.string.saved));

        tabLayout.addTab(savedJobsTab);

        TabLayout.Tab skippedJobsTab = tabLayout.newTab();
        skippedJobsTab.setText(getString(R.string.skipped));

        tabLayout.addTab(skippedJobsTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter receives the tab count, which is 3 after the three addTab calls above. The
        // tab listener below uses a tab's position directly as the page index, so tab 0 shows page
        // 0.
        final SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }
}
