package elegant.Bulgaria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.helpers.SessionManager;
import elegant.Morocco.R;

import jobportal.JobPortalServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the job-portal stand-in, waiting on the main looper, reading toasts. */
public class TestSupport {
    /**
     * Created once and reused, so accounts signed up by earlier tests remain.
     */
    private static JobPortalServer server;

    /** Starts the stand-in once and points ApiClient at it. */
    public static JobPortalServer server() throws IOException {
        if (server == null) {
            server = new JobPortalServer(0);
            System.setProperty("jobportal.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Points the app at a port where nothing listens. */
    public static void serverUnreachable() throws Exception {
        int port;
        // A port that was free a moment ago; once the socket closes, connections to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("jobportal.baseUrl", "http://127.0.0.1:" + port + "/");
    }

    /** Points the app at a path of the stand-in that answers every call with an error status. */
    public static void serverErrors() throws IOException {
        // No context is registered under /missing/, so the JDK server answers every call with 404.
        System.setProperty("jobportal.baseUrl", server().baseUrl() + "missing/");
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, before failing.
        for (int i = 0; i < 500; i++) {
            // Replies posted from other threads run only when the paused main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** The text of the latest toast, built on design_toast. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // Throws unless the toast view holds a toastText TextView.
        return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
    }

    /** Stores the session of a logged-in user of the given state, as Login does. */
    public static void logIn(String state, String image) {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("Ana", "ana@example.com", state, "1", "1", image);
    }

    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The activity class the given one started last, or null. */
    public static String nextStarted(Activity activity) {
        // Removes the intent it returns, so a second call does not see it again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The holder of a row of a RecyclerView, laid out in full. */
    public static RecyclerView.ViewHolder row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Zero specs mean unspecified; the 1000 by 3000 pixel layout binds only rows that fit,
        // others give null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
