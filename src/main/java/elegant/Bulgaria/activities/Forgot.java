/*
 * Handles a password-reset request for an email address. A click on the forgot button validates
 * the trimmed email, and a valid one starts an interstitial ad. The reset call is sent only after
 * that ad closes or fails to load. The Retrofit callback then shows a non-cancelable dialog
 * leading to Login on success, or an inline error for an unregistered email. It hides the progress
 * bar in every case that has a body. Each validation also schedules the error label to hide three
 * seconds later.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import elegant.Bulgaria.network.ApiClient;
import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.model.JobsResponse;
import elegant.Morocco.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forgot extends AppCompatActivity {

    private EditText emailField;
    private TextView errorLabel;
    private InterstitialAd interstitialAd;
    /**
     * Set in validateAndSubmit and read later by requestReset, after the ad flow has finished.
     */
    private String emailText;
    AlertDialog dialog;

    /**
     * Posts a task that hides the error label after 3000 ms. Each call posts its own task and none
     * is cancelled, so the label goes away three seconds after the earliest pending call.
     */
    private void hideErrorLater() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                errorLabel.setVisibility(View.GONE);
            }

        }, 3000);

    }

    /**
     * Sends the stored emailText through the API service. Retrofit on Android runs the callback on
     * the main thread, which is why it can change views directly.
     */
    private void requestReset() {

        ApiClient apiClient = new ApiClient();
        apiClient.getService().forgotPassword(emailText).enqueue(new Callback<JobsResponse>() {

            @Override
            public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {

                // An error reply has no body and is shown as a failure. A success value of "1"
                // means the reset was accepted and "0" means the email is not registered. Any other
                // value only hides the progress bar.
                if (response.body() == null) {
                    // Routing to onFailure reuses its progress-bar and toast handling. The HTTP
                    // code only becomes the Throwable's message, which onFailure does not show.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String status = response.body().getSuccess();

                if ("1".equals(status)) {
                    showSuccessDialog();
                } else if ("0".equals(status)) {
                    errorLabel.setText("Please enter your registered email address.");
                    errorLabel.setVisibility(View.VISIBLE);
                }

                // The bar is hidden after both status branches, including "1" where the dialog has
                // already been shown.
                findViewById(R.id.progressBar).setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<JobsResponse> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppUtils.showToast(Forgot.this, "Some error occurred", Toast.LENGTH_SHORT);
            }

        });

    }

    /**
     * Shows the progress bar before loading the ad, and it stays up until requestReset's callback
     * hides it. If the ad loads it is shown at once, and the request waits until the user closes
     * it.
     */
    private void showInterstitial() {

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(Forgot.this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestReset();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestReset();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

        });

    }

    /**
     * The dialog is non-cancelable, so back presses and outside taps do not dismiss it. Its
     * sign-in button starts Login without dismissing the dialog or finishing this screen.
     */
    private void showSuccessDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_forgot, null);

        MaterialButton signIn = view.findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                startActivity(new Intent(Forgot.this, Login.class));
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * An empty email gives "Required*" and one rejected by AppUtils.isValidEmail gives the
     * invalid-address text. Both then fall through to show the label. A valid email returns early
     * without showing it, but still schedules hiding in case an earlier error is on screen.
     */
    private void validateAndSubmit() {

        AppUtils.hideKeyboard(Forgot.this);

        emailText = emailField.getText().toString().trim();

        if (emailText.isEmpty()) {
            errorLabel.setText("Required*");
        } else if (AppUtils.isValidEmail(emailText)) {
            hideErrorLater();
            showInterstitial();
            return;
        } else {
            errorLabel.setText("Email address is not valid");
        }

        errorLabel.setVisibility(View.VISIBLE);
        hideErrorLater();

    }

    /**
     * Any click other than the forgot button is treated as a back press.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.forgot) {
            validateAndSubmit();
        } else {
            onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        // The session check runs before any view is looked up or any listener is attached.
        new SessionManager(Forgot.this).redirectIfLoggedIn();

        emailField = findViewById(R.id.email);
        TextView emailLabel = findViewById(R.id.emailLabel);
        errorLabel = findViewById(R.id.emailError);

        emailField.addTextChangedListener(new VisibilityTextWatcher(emailLabel));

    }

}
