/*
 * Drives a navigation drawer: navigateToItem turns a selected menu id into an activity launch or,
 * for sign-out, a confirmation dialog. updateHeader fills the drawer header from the stored
 * profile and the logged-in session. Both use the context given at construction, which must be
 * able to start activities and show dialogs. For updateHeader the context must also implement
 * NavigationView.OnNavigationItemSelectedListener, because it is registered as the drawer's item
 * listener.
 */
package elegant.Bulgaria.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.activities.ChangePassword;
import elegant.Bulgaria.activities.Contact;
import elegant.Bulgaria.activities.Feedback;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.MatchSettings;
import elegant.Bulgaria.activities.MatchedJobs;
import elegant.Bulgaria.activities.MyJobs;
import elegant.Bulgaria.activities.Profile;
import elegant.Morocco.R;

import java.io.IOException;
import java.util.HashMap;

public class NavigationHelper {

    private final Context context;

    public NavigationHelper(Context context) {
        this.context = context;
    }

    /**
     * Each id is tested in its own if block rather than an else chain, so every branch is checked.
     * An id that matches none of them does nothing.
     */
    public void navigateToItem(int itemId) {

        if (itemId == R.id.home) {
            Intent intent = new Intent(context, Home.class);
            context.startActivity(intent);
        }
        if (itemId == R.id.myProfile) {
            Intent intent = new Intent(context, Profile.class);
            // Only Profile is launched with extras, and both "toast" and "intent" are set to 0.
            intent.putExtra("toast", 0);
            intent.putExtra("intent", 0);
            context.startActivity(intent);
        }

        if (itemId == R.id.matchedJobs) {
            Intent intent = new Intent(context, MatchedJobs.class);
            context.startActivity(intent);
        }

        if (itemId == R.id.jobMatchSettings) {
            Intent intent = new Intent(context, MatchSettings.class);
            context.startActivity(intent);
        }

        if (itemId == R.id.cvManager) {
            Intent intent = new Intent(context, CVManager.class);
            context.startActivity(intent);
        }

        if (itemId == R.id.myJobs) {
            Intent intent = new Intent(context, MyJobs.class);
            context.startActivity(intent);
        }

        if (itemId == R.id.changePassword) {
            Intent intent = new Intent(context, ChangePassword.class);
            context.startActivity(intent);
        }
        if (itemId == R.id.feedback) {
            Intent intent = new Intent(context, Feedback.class);
            context.startActivity(intent);
        }
        if (itemId == R.id.contact) {
            Intent intent = new Intent(context, Contact.class);
            context.startActivity(intent);
        }
        if (itemId == R.id.signOut) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure you want to logout this app?");
            // A null listener on the negative button just dismisses the dialog, so "No" leaves the
            // session untouched.
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout runs only from the positive button, through a new SessionManager
                    // built from the same context.
                    SessionManager session = new SessionManager(context);
                    session.logoutUser();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Reads the profile cursor, checks the session, sets the name, email and picture, and
     * registers the context as the item listener, in that order.
     */
    public void updateHeader(NavigationView navigationView) {
        JobSearchDatabase jobSearchDatabase = new JobSearchDatabase(context);
        Cursor profile = jobSearchDatabase.getProfile();

        SessionManager session = new SessionManager(context);
        session.redirectIfNotLoggedIn();
        HashMap<String, String> user = session.getUserDetails();
        String userName = user.get("NAME");
        String userEmail = user.get("EMAIL");

        TextView name, email;
        CircleImageView dp;
        View header = navigationView.getHeaderView(0);
        name = header.findViewById(R.id.sideName);
        email = header.findViewById(R.id.sideEmail);
        dp = header.findViewById(R.id.dp);


        // Each profile row writes columns 1 and 2, joined by a space, into the name view. The
        // cursor and database are closed right after the loop, before the session values are
        // applied.
        while (profile.moveToNext()) {
            name.setText(profile.getString(1) + " " + profile.getString(2));
        }
        profile.close();
        jobSearchDatabase.close();
        // These session values are set after the cursor loop, so the header ends up showing the
        // session NAME and EMAIL.
        name.setText(userName);
        email.setText(userEmail);

        // The cast throws ClassCastException if the context does not implement
        // OnNavigationItemSelectedListener.
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) context);

        // A stored IMAGE string is parsed as a URI and decoded through the content resolver. On
        // success the method returns early so the placeholder is not applied; an IOException falls
        // through to the placeholder below.
        if (!(user.get("IMAGE")==null)) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(user.get("IMAGE")));
                dp.setImageBitmap(bitmap);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no IMAGE entry or decoding it threw an IOException.
        dp.setImageResource(R.drawable.place_holder_icon);
    }
}
