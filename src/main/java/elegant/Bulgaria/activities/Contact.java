/*
 * Shows the contact layout; onClick finishes the screen only when the clicked view has the back id
 * and ignores any other view.
 */
package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Morocco.R;

/**
 * Tells how to reach the job portal.
 */
public class Contact extends AppCompatActivity {

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
