/*
 * Signs a user in with email and password. attemptLogin validates the fields and then calls
 * loadAdThenLogin, which shows a progress bar and an interstitial ad; requestLogin sends the
 * credentials once the ad is closed or fails to load. A success reply resets the local profile and
 * CV tables, stores the returned user in the session and opens Home as a fresh task. A "0" reply
 * shows the error message instead. The email and password fields hold the values read in
 * attemptLogin so that requestLogin can use them later.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.network.ApiClient;
import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.model.JobsResponse;
import elegant.Bulgaria.model.User;
import elegant.Morocco.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {

    JobSearchDatabase localDb;
    SessionManager session;
    String email;
    String password;
    TextView emailError;
    TextView passwordError;
    private EditText emailInput;
    private EditText passwordInput;
    TextView passwordLabel;
    TextView emailLabel;
    private InterstitialAd interstitialAd;

    /**
     * Hides both error labels 4000 ms after the call, through a Handler on the calling thread's
     * looper.
     */
    private void hideErrorsAfterDelay() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                emailError.setVisibility(View.GONE);
                passwordError.setVisibility(View.GONE);
            }
        }, 4000);
    }

    private void requestLogin() {
        ApiClient apiClient = new ApiClient();
        Call<JobsResponse> call = apiClient.getService().login(email, password);
        call.enqueue(new Callback<JobsResponse>() {
            @Override
            public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {
                JobsResponse jobsResponse = response.body();
                // An error reply has no body and is shown as a failure.
                if (jobsResponse == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String status = jobsResponse.getSuccess();

                // Statuses "1" and "2" both count as success and use the first user in the login
                // list. A status other than "0", "1" or "2" leaves the screen as it is, with the
                // progress bar still showing.
                if ("1".equals(status) || ("2".equals(status))) {
                    User user = jobsResponse.getLogin().get(0);

                    // The profile and CV tables are cleared before a fresh profile row is inserted
                    // with the user's first name and default values, so no rows from an earlier
                    // account remain.
                    localDb.clearProfile();
                    localDb.clearCvs();
                    localDb.insertProfile(user.getFirstName(), 0, 0, 0, "", 0, 0, 0, "");

                    session.createLoginSession(user.getFirstName(), user.getEmail(), user.getState(), user.getId(), user.getStatus(), null);
                    Intent intent = new Intent(Login.this, Home.class);
                    // These flags clear the back stack, so pressing back from Home cannot return
                    // to the login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if ("0".equals(status)) {
                    findViewById(R.id.errorMessage).setVisibility(View.VISIBLE);
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<JobsResponse> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppUtils.showToast(Login.this, "Check your internet connection or try again.", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The login call waits for the ad. A loaded ad is shown and the request goes out when it is
     * closed, while a failed load sends the request at once. The progress bar stays visible
     * throughout.
     */
    private void loadAdThenLogin() {

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestLogin();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestLogin();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }


        });
    }

    private void attemptLogin() {
        AppUtils.hideKeyboard(this);

        email = emailInput.getText().toString().trim();
        // The email is trimmed but the password is not, so spaces around the password stay part of
        // it.
        password = passwordInput.getText().toString();

        // An empty or malformed email sets the error text and falls through to show it and
        // schedule the delayed hide. An empty password shows its own error and returns before
        // that, so that label stays visible until a later call schedules a hide.
        if (email.isEmpty()) {
            emailError.setText("Required*");
        } else {
            if (!AppUtils.isValidEmail(email)) {
                emailError.setText("Email address is not valid");
            } else if (password.isEmpty()) {
                passwordError.setVisibility(View.VISIBLE);
                return;
            } else {
                loadAdThenLogin();
                return;
            }
        }

        emailError.setVisibility(View.VISIBLE);
        hideErrorsAfterDelay();
    }

    public void onClick(View view) {

        Intent intent;

        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.login:
                attemptLogin();
                break;

            case R.id.register:
                intent = new Intent(Login.this, Register.class);
                startActivity(intent);
                break;

            case R.id.forgot:
                intent = new Intent(Login.this, Forgot.class);
                startActivity(intent);
                break;
            default:
                AppUtils.showStatusToast(this, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new SessionManager(this);
        // Called before any views are looked up or the database is opened.
        session.redirectIfLoggedIn();

        localDb = new JobSearchDatabase(this);

        emailInput = findViewById(R.id.email);
        emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);

        passwordInput = findViewById(R.id.password);
        passwordLabel = findViewById(R.id.passwordLabel);
        passwordError = findViewById(R.id.passwordError);

        emailInput.addTextChangedListener(new VisibilityTextWatcher(emailLabel));
        passwordInput.addTextChangedListener(new VisibilityTextWatcher(passwordLabel));
    }
}
