/*
 * Robolectric tests for start-up: the splash delay and its offline dialog, the three-page
 * walkthrough with its dots and buttons, the skip straight to Home when a session is stored, and a
 * pass that opens every activity in the manifest and checks that it set a layout.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.logIn;
import static elegant.Bulgaria.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.Register;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Morocco.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Nothing has started at 1000 ms but Main has by 1600 ms, so the splash delay lies between the
     * two.
     */
    @Test
    public void splashOnlineOpensMainAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Main.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOfflineShowsTheNetworkErrorWhoseOkStartsSplashAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(splash));

        // OK starts SplashActivity again, and so retries the connection check.
        dialog.findViewById(R.id.OK).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(splash));
    }

    /**
     * Joins the texts of the dot row's children, so the current page shows as the filled dot, such
     * as "●○○" on page 0.
     */
    private static String dots(LinearLayout row) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) text.append(((TextView) row.getChildAt(i)).getText());
        return text.toString();
    }

    @Test
    public void walkthroughHasThreePagesWithDotsThatFollowAndItsButtonsOpenTheirScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        LinearLayout dots = main.findViewById(R.id.dotsLayout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("●○○", dots(dots));
        pager.setCurrentItem(2);
        // Moving to page 2 moves the filled dot to the last place.
        assertEquals("○○●", dots(dots));

        // Each button's target is read right after its click, because nextStarted takes the
        // intents in order.
        main.findViewById(R.id.search_jobs).performClick();
        assertEquals(Home.class.getName(), nextStarted(main));
        main.findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), nextStarted(main));
        main.findViewById(R.id.sign_up).performClick();
        assertEquals(Register.class.getName(), nextStarted(main));
    }

    @Test
    public void aStoredLoginGoesStraightToHome() {
        logIn("Bulgaria", null);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(Home.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
    }

    /**
     * Opens every activity in the package's manifest with an "id" extra of "0", a stored session
     * and a profile row, so that forms open in add mode and profile screens have data; the
     * activity name is the failure message.
     */
    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        logIn("Bulgaria", null);
        new JobSearchDatabase(context).insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().putExtra("id", "0");
            // Class.forName must resolve every manifest entry on the test classpath, so a declared
            // activity class that cannot be loaded fails this test.
            Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }
}
