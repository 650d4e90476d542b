/*
 * Splash screen that shows a network error dialog when no connection is available. Otherwise it
 * initialises the mobile ads SDK and, after 1.5 seconds, opens Main.
 */
package elegant.Bulgaria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import elegant.Bulgaria.helpers.NetworkChecker;
import elegant.Bulgaria.helpers.NetworkErrorDialog;
import elegant.Morocco.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //Load Splash Screen Layout
        setContentView(R.layout.activity_splash);

        if(new NetworkChecker(this).isNetworkUnavailable()) {
            //Show Network Unavailable Error Text

            NetworkErrorDialog dialog = new NetworkErrorDialog(this);
            dialog.showNetworkError(true);
        } else {
            // The ads SDK is only initialised on the online path, before Main is launched.
            MobileAds.initialize(this, getString(R.string.appID));


            //Start a delay of 1.5 seconds and launch the main screen
            new Handler().postDelayed(() -> {
                startActivity(new Intent(this, Main.class));
                // Finishing removes the splash from the back stack, so Back from Main does not
                // return here.
                finish();
            }, 1500L);
        }

    }
}
