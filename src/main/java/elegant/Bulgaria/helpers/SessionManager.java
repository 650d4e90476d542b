/*
 * Keeps the signed-in user's session in the private "LOGIN" shared preferences. createLoginSession
 * stores a login flag plus profile strings, getUserDetails and isLoggedIn read them back, and
 * logoutUser wipes them. The redirect methods use the flag to send the user to the Login or Home
 * screen and finish the current one, so they need an Activity as context.
 */
package elegant.Bulgaria.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;

import java.util.HashMap;

public class SessionManager {
    private final SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused by every write. The lint warning is
     * suppressed because the apply or commit happens later, inside the write methods.
     */
    private final SharedPreferences.Editor editor;
    private final Context context;

    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void redirectIfNotLoggedIn() {
        if (!isLoggedIn()) {
            Intent loginPage = new Intent(context, Login.class);
            context.startActivity(loginPage);
            ((Activity) context).finish();
        }
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences change at once, so
     * isLoggedIn returns true immediately after this call.
     */
    public void createLoginSession(String name, String email, String state, String id,
                                   String status, String image) {
        editor.putBoolean("IS_LOGIN", true);
        editor.putString("NAME", name);
        editor.putString("EMAIL", email);
        editor.putString("STATUS", status);
        editor.putString("ID", id);
        editor.putString("IMAGE", image);
        editor.putString("STATE", state);
        editor.apply();
    }

    /**
     * Each value is null if it was never stored or after logout, since null is the default passed
     * to getString.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put("NAME", prefs.getString("NAME", null));
        user.put("STATE", prefs.getString("STATE", null));
        user.put("EMAIL", prefs.getString("EMAIL", null));
        user.put("ID", prefs.getString("ID", null));
        user.put("STATUS", prefs.getString("STATUS", null));
        user.put("IMAGE", prefs.getString("IMAGE", null));
        return user;
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * commit() writes synchronously, so the cleared session is on disk before Login starts. The
     * flags open Login as a new task with the existing back stack removed.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent i = new Intent(context, Login.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    public void redirectIfLoggedIn() {
        if (isLoggedIn()) {
            Intent i = new Intent(context, Home.class);
            context.startActivity(i);
            ((Activity) context).finish();
        }
    }
}
