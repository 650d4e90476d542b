/*
 * Shows the access-denied layout titled "Matched Job Settings" and loads an interstitial ad when
 * created. The progress bar stays visible until the ad is closed or fails to load, and the back
 * button only finishes the activity.
 */
package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Morocco.R;

public class MatchSettings extends AppCompatActivity {

    private ProgressBar progressBar;
    private InterstitialAd interstitialAd;


    /**
     * The progress bar is looked up here rather than in onCreate. A loaded ad is shown at once,
     * and either closing it or a failed load hides the progress bar.
     */
    private void loadInterstitialAd() {

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressBar.setVisibility(View.GONE);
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
        setContentView(R.layout.layout_access_denied);

        ((TextView) findViewById(R.id.title)).setText("Matched Job Settings");

        loadInterstitialAd();

    }
}
