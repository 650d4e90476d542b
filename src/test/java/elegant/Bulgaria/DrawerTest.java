/*
 * Robolectric tests for the Home screen's navigation drawer and the plain screens it leads to:
 * opening, locking and the drawer header, the target of each menu item, the sign-out confirmation,
 * the change-password and feedback forms, and the back buttons of the static pages. Tests that
 * need a session call logIn before building Home, so the Home built afterwards sees that session.
 * Screens that are started are only checked by class name through nextStarted and are never run.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.lastToast;
import static elegant.Bulgaria.TestSupport.logIn;
import static elegant.Bulgaria.TestSupport.nextStarted;
import static elegant.Bulgaria.TestSupport.setText;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.visible;
import static elegant.Bulgaria.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.activities.ChangePassword;
import elegant.Bulgaria.activities.Contact;
import elegant.Bulgaria.activities.Feedback;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.MatchSettings;
import elegant.Bulgaria.activities.MatchedJobs;
import elegant.Bulgaria.activities.MyJobs;
import elegant.Bulgaria.activities.Profile;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Morocco.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The drawer's first header view holds the name, email and photo of the session.
     */
    private static View header(Home home) {
        return ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0);
    }

    @Test
    public void theToolbarButtonOpensTheDrawerWhoseHeaderShowsTheSession() {
        logIn("Bulgaria", null);
        Home home = home();
        DrawerLayout drawer = home.findViewById(R.id.activity_home);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The navigation button has no id to look it up by, so every ImageButton child of the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer slides in from computeScroll, which drawing calls: run its frames.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms move the clock about 960 ms, calling computeScroll after each
            // step, enough for the slide to finish before the drawer is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Ana", text(header(home), R.id.sideName));
        assertEquals("ana@example.com", text(header(home), R.id.sideEmail));
        ImageView photo = header(home).findViewById(R.id.dp);
        // With no stored photo, the header falls back to the placeholder drawable resource.
        assertEquals(R.drawable.place_holder_icon, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    /**
     * Without a session, the drawer is locked closed and the navigation view is hidden; once a
     * photo URI is stored, a newly built Home shows a bitmap loaded from that file.
     */
    @Test
    public void theHeaderShowsTheStoredPhotoAndAGuestsDrawerStaysLocked() {
        Home guest = home();
        DrawerLayout drawer = guest.findViewById(R.id.activity_home);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(visible(guest, R.id.navigation_view));

        logIn("Bulgaria", "file:///sdcard/Pictures/me.png");
        ImageView photo = header(home()).findViewById(R.id.dp);
        // Robolectric's bitmap description records where the image was loaded from, so the check
        // is that it contains the file's name.
        assertTrue(shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getDescription().contains("me.png"));
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        logIn("Bulgaria", null);
        Home home = home();
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        // items and screens are matched by index, so both arrays must change together; the home
        // item starts Home again.
        int[] items = {R.id.home, R.id.myProfile, R.id.matchedJobs, R.id.jobMatchSettings, R.id.cvManager,
                R.id.myJobs, R.id.changePassword, R.id.feedback, R.id.contact};
        Class<?>[] screens = {Home.class, Profile.class, MatchedJobs.class, MatchSettings.class, CVManager.class,
                MyJobs.class, ChangePassword.class, Feedback.class, Contact.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(home));
        }
    }

    /**
     * Choosing No only closes the dialog and keeps the session; choosing Yes clears the session
     * and opens Login as a new task.
     */
    @Test
    public void signOutAsksFirstAndYesClearsTheSessionAndOpensLogin() {
        logIn("Bulgaria", null);
        Home home = home();
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.signOut, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's posted handlers, which the checks below depend on.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(new SessionManager(home).isLoggedIn());
        // Nothing was started, so nextStarted returns null.
        assertNull(nextStarted(home));

        navigation.getMenu().performIdentifierAction(R.id.signOut, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SessionManager(home).isLoggedIn());
        assertNull(new SessionManager(home).getUserDetails().get("EMAIL"));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Returns the latest toast, which may be an earlier one if this save shows none, as the last
     * save in the change-password test does.
     */
    private static String save(ChangePassword form, String existing, String fresh, String confirm) {
        setText(form, R.id.existingPassword, existing);
        setText(form, R.id.newPassword, fresh);
        setText(form, R.id.confirmPassword, confirm);
        form.findViewById(R.id.save).performClick();
        return lastToast();
    }

    /**
     * The checks run old password, new password, match, and differs from old, and each call breaks
     * only the next rule in that order.
     */
    @Test
    public void changePasswordChecksTheFieldsThenConfirmsAndOpensHome() throws Exception {
        logIn("Bulgaria", null);
        ChangePassword form = open(ChangePassword.class);
        assertEquals("Old password is missing.", save(form, "", "secret1", "secret1"));
        // The five-character "short" gets the missing-password message, while the seven-character
        // "secret1" passes on the next line.
        assertEquals("New password is missing.", save(form, "old-one", "short", "short"));
        assertEquals("Password and confirm password do not match.", save(form, "old-one", "secret1", "secret2"));
        assertEquals("New password should not same as old password.", save(form, "secret1", "secret1", "secret1"));
        save(form, "old-one", "secret1", "secret1");
        // Valid input hides the form and shows the progress bar while the change is sent.
        assertTrue(visible(form, R.id.progressBar));
        assertFalse(visible(form, R.id.linearLayout));
        waitFor(() -> "Password successfully changed".equals(lastToast()));
        assertEquals(Home.class.getName(), nextStarted(form));
        assertTrue(form.isFinishing());
    }

    /**
     * The form checks the subject before the message, then shows progress until the sent toast
     * appears.
     */
    @Test
    public void feedbackNeedsASubjectAndAMessageThenSaysItWasSent() throws Exception {
        Feedback form = open(Feedback.class);
        // The form shows a progress bar while it first loads, and the test waits for it to go
        // before clicking.
        waitFor(() -> !visible(form, R.id.progressBar));
        form.findViewById(R.id.submit).performClick();
        assertEquals("Subject is missing.", lastToast());
        setText(form, R.id.subject, "Thanks");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Message is missing.", lastToast());
        setText(form, R.id.message, "The search works well.");
        form.findViewById(R.id.submit).performClick();
        assertTrue(visible(form, R.id.progressBar));
        // Advancing the main looper 3 seconds is enough for the progress bar to go and the sent
        // toast to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(visible(form, R.id.progressBar));
        assertEquals("Your feedback/complaint has been sent.", lastToast());
    }

    /**
     * The two job screens load with a progress bar first; Contact only has a layout, so the test
     * checks that its content view has children.
     */
    @Test
    public void matchedJobsMatchSettingsAndContactShowTheirPageAndBackCloses() throws Exception {
        MatchedJobs matched = open(MatchedJobs.class);
        assertEquals("Matched Jobs", text(matched, R.id.title));
        waitFor(() -> !visible(matched, R.id.progressBar));
        matched.findViewById(R.id.back).performClick();
        assertTrue(matched.isFinishing());

        MatchSettings settings = open(MatchSettings.class);
        assertEquals("Matched Job Settings", text(settings, R.id.title));
        waitFor(() -> !visible(settings, R.id.progressBar));
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());

        Contact contact = open(Contact.class);
        assertEquals("Contact Us", text(contact, R.id.title));
        assertTrue(((ViewGroup) contact.findViewById(android.R.id.content)).getChildCount() > 0);
        contact.findViewById(R.id.back).performClick();
        assertTrue(contact.isFinishing());
    }
}
