/*
 * Validates the old, new and confirm password fields, then hides the form behind a progress bar
 * and loads an interstitial ad. Whether the ad closes or fails to load, onPasswordChanged then
 * shows the success toast and moves to Home. The ad object is created once in onCreate and reused
 * by loadAd.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Morocco.R;

public class ChangePassword extends AppCompatActivity {

    ProgressBar progressBar;
    LinearLayout formLayout;
    private EditText existingPassword, newPassword, confirmPassword;
    private InterstitialAd interstitialAd;

    /**
     * interstitialAd must already exist, so this relies on onCreate having run. The form stays
     * hidden until onPasswordChanged restores it.
     */
    private void loadAd() {
        progressBar.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);

        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onPasswordChanged();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onPasswordChanged();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * Restores the form's visibility, shows the toast, then starts Home and finishes, so Back does
     * not return to this form.
     */
    private void onPasswordChanged() {
        progressBar.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);

        AppUtils.showToast(this, "Password successfully changed", Toast.LENGTH_SHORT);

        startActivity(new Intent(this, Home.class));
        finish();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            AppUtils.hideKeyboard(this);
            String oldPassword, newPasswordText, confirmPasswordText;

            oldPassword = existingPassword.getText().toString();
            newPasswordText = newPassword.getText().toString();
            confirmPasswordText = confirmPassword.getText().toString();

            String message;
            // Checks run in order: old password not empty, new password at least 6 characters,
            // confirm equals new, new differs from old. The first failure shows a toast and stops.
            // With old, new and confirm all "abc123", the first three checks pass and the fourth
            // fails.
            if (oldPassword.length() == 0) {
                message = "Old password is missing.";
                AppUtils.showToast(this,message, Toast.LENGTH_SHORT);
            } else if (newPassword.length() < 6) {
                message = "New password is missing.";
                AppUtils.showToast(this,message, Toast.LENGTH_SHORT);
            } else if (!confirmPasswordText.equals(newPasswordText)) {
                message = "Password and confirm password do not match.";
                AppUtils.showToast(this, message, Toast.LENGTH_SHORT);
            } else if (newPasswordText.equals(oldPassword)) {
                message = "New password should not same as old password.";
                AppUtils.showToast(this, message, Toast.LENGTH_SHORT);
            } else {
                // Only reached when every check passes; the ad flow then leads to the success
                // path.
                loadAd();
            }
        } else if(v.getId() == R.id.back) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        progressBar = findViewById(R.id.progressBar);
        formLayout = findViewById(R.id.linearLayout);

        TextView oldPasswordLabel = findViewById(R.id.existingPasswordLabel);
        TextView newPasswordLabel = findViewById(R.id.newPasswordLabel);
        TextView confirmPasswordLabel = findViewById(R.id.confirmPasswordLabel);

        existingPassword = findViewById(R.id.existingPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);

        existingPassword.addTextChangedListener(new VisibilityTextWatcher(oldPasswordLabel));
        newPassword.addTextChangedListener(new VisibilityTextWatcher(newPasswordLabel));
        confirmPassword.addTextChangedListener(new VisibilityTextWatcher(confirmPasswordLabel));

        // Built once with the adUnit string resource; each loadAd call makes a new request on this
        // same object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
    }
}
