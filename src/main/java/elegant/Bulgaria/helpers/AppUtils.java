/*
 * Static helpers shared by screens: reading file names, hiding the soft keyboard, checking e-mail
 * addresses and showing toasts. Every toast is built by inflating R.layout.design_toast and
 * putting the text into its toastText view. showStatusToast and showMessage both go through
 * showToast, which pins the toast to the bottom at full width. showEnterToast builds its own toast
 * and leaves it at the default position.
 */
package elegant.Bulgaria.helpers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import elegant.Morocco.R;

import java.io.File;

public class AppUtils {

    /**
     * Returns the text after the last dot. lastIndexOf gives -1 when there is no dot, so
     * substring(0) returns the whole name: "cv.pdf" gives "pdf" and "README" gives "README".
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        try {
            return name.substring(name.lastIndexOf(".") + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus. When nothing is
     * focused there is no token to use, so the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps a status code to a fixed message and shows it as a short toast. Codes 1, 3 and 5, and
     * any code outside 1 to 14, leave the message empty, and the check below then skips the toast.
     */
    public static void showStatusToast(Activity activity, int status) {
        String message = "";
        switch (status) {
            case 1:
                message = "";
                break;
            case 2:
                message = "This feature is not available in your country.";
                break;
            case 3:
                break;
            case 4:
                message = "Profile has been updated.";
                break;
            case 5:
                break;
            case 6:
                message = "Education has been added successfully.";
                break;
            case 7:
                message = "Education updated successfully.";
                break;
            case 8:
                message = "Education deleted successfully.";
                break;
            case 9:
                message = "Experience has been added successfully.";
                break;
            case 10:
                message = "Experience updated successfully.";
                break;
            case 11:
                message = "Experience deleted successfully.";
                break;
            case 12:
                message = "Project has been added successfully.";
                break;
            case 13:
                message = "Project updated successfully.";
                break;
            case 14:
                message = "Project deleted successfully.";
                break;
        }

        if (!message.equals("")) {
            showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Wraps the text as a prompt, so "email" becomes "Please enter email.". It uses the custom
     * layout but sets no gravity, so the toast appears at the default position.
     */
    public static void showEnterToast(Activity activity, String toastMessage) {
        String message = "Please enter " + toastMessage + ".";

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View toastRoot = layoutInflater.inflate(R.layout.design_toast, null);
        TextView toastText = toastRoot.findViewById(R.id.toastText);

        toastText.setText(message);

        Toast toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Shows the message in the custom layout. FILL_HORIZONTAL with BOTTOM stretches the toast
     * across the screen width at the bottom edge, with zero offsets. The duration is passed
     * straight to the toast, so callers supply Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(Activity activity, String message, int duration) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View toastRoot = layoutInflater.inflate(R.layout.design_toast, null);
        TextView toastText = toastRoot.findViewById(R.id.toastText);

        toastText.setText(message);

        Toast toast = new Toast(activity);

        toast.setGravity((Gravity.FILL_HORIZONTAL |
                        Gravity.BOTTOM),
                0, 0);
        toast.setView(toastRoot);
        toast.setDuration(duration);
        toast.show();
    }


    /**
     * Null or empty input returns false before any matching. Otherwise the whole sequence must
     * match Android's EMAIL_ADDRESS pattern, not just part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    public static void showMessage(Activity activity, String message) {
        // Appending an empty string turns a null message into the text "null", so only an exactly
        // empty message is skipped.
        String updateMessage = message + "";
        if (!updateMessage.equals("")) {
            showToast(activity, updateMessage, Toast.LENGTH_SHORT);
        }
    }
}
