/*
 * Sign-up screen. It validates the name, email and password, plus a country when the country
 * resource is "0", then shows an interstitial ad and sends the sign-up request through ApiClient's
 * Retrofit service. Country names are the top-level keys of the cities.json asset, listed in a
 * searchable dialog that is built once in onCreate and shown when the country field is tapped. The
 * response status decides the outcome: "1" opens a success dialog leading to Login, "0" shows an
 * email-taken message, and failures show a connectivity message.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.network.ApiClient;
import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Bulgaria.model.JobsResponse;
import elegant.Morocco.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private EditText nameInput, emailInput, passwordInput, countryInput;
    private TextView nameError, emailError, passwordError, countryError, errorMessage;
    String name, email, password, country;
    CountryAdapter countryAdapter;
    /**
     * countries holds every name. filteredCountries is one reused list, cleared on each search,
     * that backs the adapter for non-empty queries.
     */
    ArrayList<String> countries, filteredCountries = new ArrayList<>();

    SearchView countrySearchView;
    ListView countryList;
    AlertDialog countryDialog, successDialog;
    InterstitialAd interstitialAd;

    /**
     * Lowercases both the query and each name, so matching is a case-insensitive substring test;
     * "AN", for example, matches "Japan". An empty query restores the full list. A new adapter is
     * set each time so the list redraws.
     */
    private void filterCountries(String q) {
        filteredCountries.clear();
        if (q.isEmpty())
            countryList.setAdapter(new CountryAdapter(countries));
        else {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).toLowerCase().contains(q.toLowerCase())) {
                    filteredCountries.add(countries.get(i));
                }
            }

            countryList.setAdapter(new CountryAdapter(filteredCountries));
        }
    }

    /**
     * Collects the top-level keys of cities.json in the order the JSON object returns them. A
     * parse error keeps whatever was gathered, which may be nothing.
     */
    private ArrayList<String> readCountryNames() {
        ArrayList<String> countries = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(readCitiesJson());
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                countries.add(iterator.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return countries;
    }


    /**
     * List adapter over the names it is given; tapping a row puts its name into the country field
     * and closes the dialog.
     */
    public class CountryAdapter extends BaseAdapter {
        ArrayList<String> countries;

        CountryAdapter(ArrayList<String> countries) {
            this.countries = countries;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, the same value as getItemId.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing view, which the lint
            // suppression above permits.
            view = getLayoutInflater().inflate(R.layout.list_item_single_country_name, viewGroup, false);

            ((TextView) view.findViewById(R.id.name)).setText(countries.get(position));

            // position indexes this adapter's own list, so a tap in a filtered list picks the
            // filtered name, not the name at that index in countries.
            view.setOnClickListener(v -> {
                countryDialog.dismiss();
                countryInput.setText(countries.get(position));
            });

            return view;
        }
    }

    /**
     * Hides the four field errors; the general errorMessage is hidden separately by
     * validateAndRegister.
     */
    private void hideErrors() {
        nameError.setVisibility(View.GONE);
        countryError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
    }

    /**
     * When the country resource is anything other than "0", its value replaces whatever was typed
     * in the country field before the request is sent.
     */
    private void submitRegistration() {
        if (!getString(R.string.country).equals("0")) {
            country = getString(R.string.country);
        }


        // The callbacks update views, so they rely on Retrofit's enqueue calling back on the main
        // thread, as it does on Android.
        new ApiClient().getService().signUp(name, email, password, country).enqueue(new Callback<JobsResponse>() {
            @Override
            public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {
                // An error reply has no body and is shown as a failure. A status other than "1" or
                // "0" only hides the spinner.
                JobsResponse jobsResponse = response.body();
                if (jobsResponse == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String status = jobsResponse.getSuccess();

                if ("1".equals(status)) {
                    showSuccessDialog();
                } else if ("0".equals(status)) {
                    errorMessage.setText(getString(R.string.email_already_exists));
                    errorMessage.setVisibility(View.VISIBLE);
                }

                // The progress bar is hidden for every response that has a body, whatever its
                // status.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JobsResponse> call, Throwable t) {
                errorMessage.setText(getString(R.string.please_check_your_internet_connection_or_try_again));
                errorMessage.setVisibility(View.VISIBLE);

                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Registration waits on the ad: the request is sent when the ad closes or when it fails to
     * load.
     */
    private void showAdThenRegister() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // A new InterstitialAd is created on each attempt, so a second tap on register loads a
        // fresh ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                submitRegistration();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                submitRegistration();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * Cannot be cancelled, so only the button leaves it. The button opens Login without finishing
     * this screen.
     */
    private void showSuccessDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_register, null);

        Button yes = dialogView.findViewById(R.id.gotIt);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        successDialog = dialogBuilder.create();
        successDialog.show();
        successDialog.setCancelable(false);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialog.dismiss();

                Intent intent = new Intent(Register.this, Login.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears old errors, reads the fields and checks them in order; only the first failing field
     * shows its error. Name and email are trimmed, the password is not.
     */
    private void validateAndRegister() {
        errorMessage.setVisibility(View.GONE);

        hideErrors();
        AppUtils.hideKeyboard(this);

        name = nameInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        country = countryInput.getText().toString();

        TextView error = null;

        if (name.length() < 1) {
            error = nameError;
        } else if (email.isEmpty()) {
            // An empty email gets the not-valid text set explicitly. The invalid-format branch
            // below shows whatever text emailError already holds.
            emailError.setText(getString(R.string.email_address_is_not_valid));
            error = emailError;
        } else if (!AppUtils.isValidEmail(email)) {
            error = emailError;
        } else if (password.length() < 1) {
            error = passwordError;
        } else if (country.isEmpty() && getString(R.string.country).equals("0")) {
            error = countryError;
        } else {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            showAdThenRegister();
        }

        if (error != null)
            error.setVisibility(View.VISIBLE);
    }

    /**
     * Both query listeners filter and return false, which leaves the SearchView's default handling
     * in place.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        filterCountries(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        filterCountries(s);
        return false;
    }

    /**
     * Ids other than register, back and login show status toast 2.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                validateAndRegister();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.login:
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
                break;
            default:
                AppUtils.showStatusToast(this, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The country field is shown only when the country resource is "0".
        if (getString(R.string.country).equals("0"))
            findViewById(R.id.country).setVisibility(View.VISIBLE);

        new SessionManager(this).redirectIfLoggedIn();

        nameInput = findViewById(R.id.name);
        TextView nameLabel = findViewById(R.id.nameLabel);
        nameError = findViewById(R.id.nameError);
        nameInput.addTextChangedListener(new VisibilityTextWatcher(nameLabel));

        emailInput = findViewById(R.id.email);
        TextView emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);
        emailInput.addTextChangedListener(new VisibilityTextWatcher(emailLabel));

        passwordInput = findViewById(R.id.password);
        TextView passwordLabel = findViewById(R.id.passwordLabel);
        passwordError = findViewById(R.id.passwordError);
        passwordInput.addTextChangedListener(new VisibilityTextWatcher(passwordLabel));


        countryInput = findViewById(R.id.country);
        TextView countryLabel = findViewById(R.id.countryLabel);
        countryError = findViewById(R.id.countryError);
        countryInput.addTextChangedListener(new VisibilityTextWatcher(countryLabel));

        errorMessage = findViewById(R.id.errorMessage);

        // Names are loaded before the adapter and the dialog are built. showCountryDialog must run
        // before the click listener below can show countryDialog.
        countries = readCountryNames();
        countryAdapter = new CountryAdapter(countries);

        showCountryDialog();
        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryDialog.show();
            }
        });
    }

    /**
     * Builds the country dialog without showing it; its search view reports to this activity's
     * query listeners.
     */
    public void showCountryDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_country, null);

        countrySearchView = dialogView.findViewById(R.id.searchView);
        countrySearchView.setOnQueryTextListener(this);

        countryList = dialogView.findViewById(R.id.listView);

        countryList.setAdapter(countryAdapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        countryDialog = dialogBuilder.create();

    }

    /**
     * Reads the whole cities.json asset into a UTF-8 string, sizing the buffer from available().
     * Returns null if opening or reading throws IOException.
     */
    public String readCitiesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
