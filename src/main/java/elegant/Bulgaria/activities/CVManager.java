/*
 * Lists stored CVs in a RecyclerView backed by CvListAdapter, with a button that opens CVUpload.
 * onCreate also requests an interstitial ad, which is shown as soon as it loads.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.adapters.CvListAdapter;
import elegant.Morocco.R;

public class CVManager extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    /**
     * A fresh InterstitialAd is built on each call with the adUnit string resource, and the load
     * request is made before the listener is attached.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The progress bar stays visible until the ad is closed or fails to load, so it
                // covers the wait for the ad.
                hideProgress();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                hideProgress();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show(); //Launch Ad
            }
        });
    }

    private void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Upload opens CVUpload without finishing this screen, so it stays below in the back stack;
     * Back simply finishes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.uploadCV:
                startActivity(new Intent(this, CVUpload.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_manager);

        loadAd();

        RecyclerView cvList = findViewById(R.id.listCVs);
        cvList.setLayoutManager(new LinearLayoutManager(this));
        CvListAdapter cvListAdapter = new CvListAdapter(this);
        cvList.setAdapter(cvListAdapter);
    }
}
