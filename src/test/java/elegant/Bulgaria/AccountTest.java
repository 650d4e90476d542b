/*
 * Robolectric tests for sign-up, log-in and password reset, run against a local HTTP server whose
 * address the screens take from the jobportal.baseUrl system property. Each fill helper builds a
 * screen through setup, types into its fields and clicks its button without waiting, so tests poll
 * with waitFor for the asynchronous reply. serverUnreachable and serverErrors make later requests
 * in the same test fail to connect or get an error reply, and the After hook restores the property
 * so the next test talks to the shared server again.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.lastToast;
import static elegant.Bulgaria.TestSupport.logIn;
import static elegant.Bulgaria.TestSupport.nextStarted;
import static elegant.Bulgaria.TestSupport.server;
import static elegant.Bulgaria.TestSupport.serverErrors;
import static elegant.Bulgaria.TestSupport.serverUnreachable;
import static elegant.Bulgaria.TestSupport.setText;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.visible;
import static elegant.Bulgaria.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.sun.net.httpserver.HttpServer;

import elegant.Bulgaria.activities.Forgot;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.Register;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Morocco.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Base URL of the shared test server, kept so the property can be restored after a test that
     * points the app elsewhere, as the status-two test does with its own loopback server.
     */
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Read before the test body runs, so it always holds the shared server's address and never
        // a value a test set.
        baseUrl = server().baseUrl();
    }

    @After
    public void pointBackAtServer() {
        // Without this, a test that ran after the status-two test would send its requests to that
        // test's server, which is already stopped.
        System.setProperty("jobportal.baseUrl", baseUrl);
    }

    /**
     * Returns as soon as the click is handled; validation errors are visible at once, but the
     * server's answer arrives later and must be waited for.
     */
    private static Register fillRegister(String name, String email, String password) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        setText(register, R.id.name, name);
        setText(register, R.id.email, email);
        setText(register, R.id.password, password);
        register.findViewById(R.id.register).performClick();
        return register;
    }

    private static Login fillLogin(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        setText(login, R.id.email, email);
        setText(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static Forgot fillForgot(String email) {
        Forgot forgot = Robolectric.buildActivity(Forgot.class).setup().get();
        setText(forgot, R.id.email, email);
        forgot.findViewById(R.id.forgot).performClick();
        return forgot;
    }

    /**
     * Signs up an account as a precondition for later steps and dismisses the success dialog, so
     * the test's own dialog checks do not see this one still showing.
     */
    private static void register(String email) throws InterruptedException {
        fillRegister("Ana", email, "secret1");
        // Both checks are needed: getLatestDialog is null until some dialog has been created, and
        // a created dialog may not be showing yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * A new email gets the success dialog, and its gotIt button leads to Login.
     */
    @Test
    public void registerSignsUpAndItsDialogOpensLogin() throws Exception {
        Register register = fillRegister("Ana", "ana.register@example.com", "secret1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.gotIt).performClick();
        assertEquals(Login.class.getName(), nextStarted(register));
    }

    /**
     * Fields are checked name, then email, then password, and only the first failure is shown, so
     * each call fixes one more field.
     */
    @Test
    public void registerShowsOnlyTheFirstFailingFieldInOrder() {
        // Name and email are both bad here, yet only the name error is visible.
        Register register = fillRegister("", "bad", "");
        assertTrue(visible(register, R.id.nameError));
        assertFalse(visible(register, R.id.emailError));
        assertFalse(visible(register, R.id.passwordError));

        register = fillRegister("Ana", "", "");
        assertTrue(visible(register, R.id.emailError));
        // On this screen an empty email gets the invalid-address text; Login shows "Required*" for
        // the same input.
        assertEquals("Email address is not valid", text(register, R.id.emailError));
        register = fillRegister("Ana", "ana@", "");
        assertTrue(visible(register, R.id.emailError));
        register = fillRegister("Ana", "ana@example.com", "");
        assertTrue(visible(register, R.id.passwordError));
        assertFalse(visible(register, R.id.emailError));
        // Validation stops before a request is made, so the progress bar never appears.
        assertFalse(visible(register, R.id.progressBar));
    }

    /**
     * Checks the three failure replies in turn: a duplicate email, no connection, and an error
     * status.
     */
    @Test
    public void registerWithATakenEmailNoServerOrAnErrorStatusSaysSo() throws Exception {
        // The first sign-up succeeds, so the second one with the same address is the duplicate the
        // server rejects.
        register("ana.taken@example.com");
        Register again = fillRegister("Ana", "ana.taken@example.com", "other12");
        TextView error = again.findViewById(R.id.errorMessage);
        waitFor(() -> error.isShown());
        assertEquals(again.getString(R.string.email_already_exists), error.getText().toString());
        assertFalse(visible(again, R.id.progressBar));

        // After this call requests can no longer connect, and the screen shows the connection
        // message in its error view rather than as a toast.
        serverUnreachable();
        Register offline = fillRegister("Ana", "ana.offline@example.com", "secret1");
        TextView offlineError = offline.findViewById(R.id.errorMessage);
        waitFor(() -> offlineError.isShown());
        assertEquals(offline.getString(R.string.please_check_your_internet_connection_or_try_again),
                offlineError.getText().toString());

        // An error status gives the same text as having no connection, so the assertion compares
        // the two messages directly.
        serverErrors();
        Register refused = fillRegister("Ana", "ana.refused@example.com", "secret1");
        TextView refusedError = refused.findViewById(R.id.errorMessage);
        waitFor(() -> refusedError.isShown());
        assertEquals(offlineError.getText().toString(), refusedError.getText().toString());
        assertFalse(visible(refused, R.id.progressBar));
    }

    /**
     * The picker dialog lists six countries; searching narrows the list, and tapping a row fills
     * the field and closes the dialog.
     */
    @Test
    public void countryPickerListsTheCountriesFiltersAndFillsTheField() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        register.findViewById(R.id.country).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(6, list.getAdapter().getCount());

        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("ser", false);
        // The lowercase query "ser" keeps the row that becomes "Serbia", so matching does not
        // depend on letter case for this entry.
        assertEquals(1, list.getAdapter().getCount());
        // Clicks the row view the adapter builds, not the list item, because the row's own
        // listener fills the field.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Serbia", text(register, R.id.country));
        assertFalse(dialog.isShowing());
    }

    /**
     * A successful login replaces whatever profile and CVs were stored locally, saves the session
     * and opens Home as a new task.
     */
    @Test
    public void loginReplacesTheLocalProfileStoresTheSessionAndOpensHome() throws Exception {
        register("ana.login@example.com");
        JobSearchDatabase db = new JobSearchDatabase(RuntimeEnvironment.getApplication());
        // An earlier account's profile and CV are stored first, so the counts of one below prove
        // they were replaced, not added to.
        db.insertProfile("Earlier", 1, 1, 1, "0888", 1, 1, 1, "an earlier account's profile");
        db.insertCv("Earlier CV", "doc", "Jan 1, 2026", "revert");

        Login login = fillLogin("ana.login@example.com", "secret1");
        // The progress bar is shown as soon as the request starts, before any reply has come.
        assertTrue(visible(login, R.id.progressBar));
        waitFor(() -> new SessionManager(login).isLoggedIn());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes Login from the back stack, so Back from Home cannot
        // return to it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        HashMap<String, String> user = new SessionManager(login).getUserDetails();
        assertEquals("Ana", user.get("NAME"));
        assertEquals("ana.login@example.com", user.get("EMAIL"));
        assertEquals("Bulgaria", user.get("STATE"));
        assertEquals("1", user.get("STATUS"));
        // IMAGE stays null because the account has no stored photo.
        assertNull(user.get("IMAGE"));
        Cursor profile = db.getProfile();
        assertEquals(1, profile.getCount());
        profile.moveToNext();
        assertEquals("Ana", profile.getString(1));
        Cursor cvs = db.getCvs();
        // After login exactly one CV remains, the "Profile CV" with status "default" in column 4;
        // the CV inserted earlier is gone.
        assertEquals(1, cvs.getCount());
        cvs.moveToNext();
        assertEquals("Profile CV", cvs.getString(1));
        assertEquals("default", cvs.getString(4));
        // No log line may contain the password that was typed.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg.contains("secret1"));
    }

    @Test
    public void loginChecksItsFieldsInOrder() {
        // Both fields are empty, but only the email error is reported, with the "Required*" text.
        Login login = fillLogin("", "");
        assertEquals("Required*", text(login, R.id.emailError));
        assertTrue(visible(login, R.id.emailError));
        login = fillLogin("ana@", "secret1");
        assertEquals("Email address is not valid", text(login, R.id.emailError));
        login = fillLogin("ana@example.com", "");
        assertTrue(visible(login, R.id.passwordError));
        assertFalse(visible(login, R.id.emailError));
        assertFalse(visible(login, R.id.progressBar));
    }

    /**
     * A wrong password shows the error view and leaves the user logged out; no connection and an
     * error status each show the same toast.
     */
    @Test
    public void loginWithWrongCredentialsNoServerOrAnErrorStatusSaysSo() throws Exception {
        register("ana.wrong@example.com");
        Login login = fillLogin("ana.wrong@example.com", "not-her-password");
        // Polls visible(), because the error view appears only after the server replies.
        waitFor(() -> visible(login, R.id.errorMessage));
        assertFalse(visible(login, R.id.progressBar));
        assertFalse(new SessionManager(login).isLoggedIn());

        serverUnreachable();
        Login offline = fillLogin("ana.wrong@example.com", "secret1");
        waitFor(() -> "Check your internet connection or try again.".equals(lastToast()));
        assertFalse(visible(offline, R.id.progressBar));

        serverErrors();
        // The toast expected next has the same text as the offline toast already shown, so waiting
        // for the text would pass at once; the test waits for the toast count to grow instead.
        int toasts = ShadowToast.shownToastCount();
        Login refused = fillLogin("ana.wrong@example.com", "secret1");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Check your internet connection or try again.", lastToast());
        assertFalse(visible(refused, R.id.progressBar));
    }

    /**
     * With a stored session, Login redirects to Home and finishes, and Register redirects to Home
     * as well.
     */
    @Test
    public void aLoggedInUserOpeningLoginOrRegisterGoesToHome() {
        logIn("Bulgaria", null);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(Home.class.getName(), nextStarted(login));
        assertTrue(login.isFinishing());
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        assertEquals(Home.class.getName(), nextStarted(register));
    }

    /**
     * For a registered email, Forgot shows a dialog whose sign_in button opens Login.
     */
    @Test
    public void forgotPasswordForARegisteredEmailShowsTheDialogThatOpensLogin() throws Exception {
        register("ana.forgot@example.com");
        Forgot forgot = fillForgot("ana.forgot@example.com");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), nextStarted(forgot));
    }

    /**
     * Covers, in order: an empty email, an invalid one, an unknown address, no connection and an
     * error status.
     */
    @Test
    public void forgotPasswordChecksTheEmailAndSaysWhenItIsUnknownOrTheServerIsAwayOrRefuses() throws Exception {
        TextView error = fillForgot("").findViewById(R.id.emailError);
        assertEquals("Required*", error.getText().toString());
        assertTrue(error.isShown());
        assertEquals("Email address is not valid",
                text(fillForgot("nobody@"), R.id.emailError));

        Forgot unknown = fillForgot("nobody@example.com");
        TextView unknownError = unknown.findViewById(R.id.emailError);
        // An unknown address is reported in the email error view and not as a toast, so the test
        // waits for that view's text to change.
        waitFor(() -> "Please enter your registered email address.".equals(unknownError.getText().toString()));
        assertTrue(unknownError.isShown());

        serverUnreachable();
        Forgot offline = fillForgot("nobody@example.com");
        waitFor(() -> "Some error occurred".equals(lastToast()));
        assertFalse(visible(offline, R.id.progressBar));

        serverErrors();
        // The same count trick as in the login test, since this toast repeats the previous text.
        int toasts = ShadowToast.shownToastCount();
        Forgot refused = fillForgot("nobody@example.com");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Some error occurred", lastToast());
        assertFalse(visible(refused, R.id.progressBar));
    }

    /**
     * A canned server answers every path with the same reply, success "2", and the expected
     * results differ by screen: registration and reset show no error and no dialog, while login
     * stores the session with id "7".
     */
    @Test
    public void statusTwoLogsInButNeitherRegistersNorResets() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is then read back to build the
        // URL.
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] reply = ("{\"success\":\"2\",\"login\":[{\"id\":\"7\",\"firstName\":\"Ivo\",\"email\":\"ivo@example.com\","
                + "\"status\":\"2\",\"state\":\"Bulgaria\"}]}").getBytes(StandardCharsets.UTF_8);
        // The context path "/" matches every request, so each screen gets the same reply whatever
        // path it calls.
        canned.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        canned.start();
        try {
            // Points the app at the canned server; the After hook puts the shared server back even
            // if an assertion fails.
            System.setProperty("jobportal.baseUrl", "http://127.0.0.1:" + canned.getAddress().getPort() + "/");
            Register register = fillRegister("Ivo", "ivo@example.com", "secret1");
            waitFor(() -> !visible(register, R.id.progressBar));
            assertFalse(visible(register, R.id.errorMessage));
            // No dialog at all was created in this test, which is why getLatestDialog can be
            // expected to be null.
            assertNull(ShadowDialog.getLatestDialog());

            Forgot forgot = fillForgot("ivo@example.com");
            waitFor(() -> !visible(forgot, R.id.progressBar));
            assertFalse(visible(forgot, R.id.emailError));

            Login login = fillLogin("ivo@example.com", "secret1");
            waitFor(() -> new SessionManager(login).isLoggedIn());
            assertEquals("7", new SessionManager(login).getUserDetails().get("ID"));
        } finally {
            // Stops at once with no grace period for open exchanges, freeing the port before the
            // next test runs.
            canned.stop(0);
        }
    }
}
