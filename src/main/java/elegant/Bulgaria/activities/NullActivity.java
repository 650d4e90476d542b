package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Morocco.R;

/**
 * Opened by SearchResult when the search request fails: says the server could not be reached.
 */
public class NullActivity extends AppCompatActivity {

    /**
     * Every view routed here acts as the back key, so any button on this screen leaves it.
     */
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null);
    }
}
