/*
 * Collects a subject and a message. When both are non-empty, it shows a progress bar for three
 * seconds and then a sent confirmation. An interstitial ad is requested when the screen is created
 * and shown as soon as it loads. The progress bar is hidden when the ad closes or fails to load.
 */
package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Morocco.R;

public class Feedback extends AppCompatActivity {

    private EditText subjectField, messageField;
    private InterstitialAd interstitialAd;

    /**
     * The ad is shown from onAdLoaded, so it appears whenever loading finishes, even after the
     * user has started typing.
     */
    private void setupAds() {

        interstitialAd = new InterstitialAd(Feedback.this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // The close path and the load-failure path both hide the progress bar, so either
                // ad outcome clears it.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

        });

    }

    /**
     * Subject is checked before message, so if both are empty only the subject message appears.
     * Input made only of whitespace counts as empty after trimming.
     */
    private void sendFeedback() {

        AppUtils.hideKeyboard(Feedback.this);

        String subject = subjectField.getText().toString().trim();
        String message = messageField.getText().toString().trim();

        if (subject.length() == 0) {
            AppUtils.showMessage(Feedback.this, "Subject is missing.");
        } else if (message.length() == 0) {
            AppUtils.showMessage(Feedback.this, "Message is missing.");
        } else {

            // The bar stays visible for the 3000 ms delay and is hidden by the same runnable that
            // shows the confirmation.
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            // No request is made; the confirmation is shown after a short delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    AppUtils.showMessage(Feedback.this, "Your feedback/complaint has been sent.");
                }

            }, 3000);

        }

    }

    /**
     * Only the back and submit ids are handled; other clicks do nothing.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.submit) {
            sendFeedback();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        TextView subjectLabel = findViewById(R.id.subjectLabel);
        TextView messageLabel = findViewById(R.id.messageLabel);
        subjectField = findViewById(R.id.subject);
        messageField = findViewById(R.id.message);

        subjectField.addTextChangedListener(new VisibilityTextWatcher(subjectLabel));
        messageField.addTextChangedListener(new VisibilityTextWatcher(messageLabel));

        setupAds();

    }

}
