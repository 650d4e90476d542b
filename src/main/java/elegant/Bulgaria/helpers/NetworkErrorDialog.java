/*
 * Shows a dialog built from the dialog_network_error layout. Its OK button dismisses it and, when
 * requested, opens the current screen again.
 */
package elegant.Bulgaria.helpers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import elegant.Morocco.R;

public class NetworkErrorDialog {
    private final LayoutInflater inflater;
    private final Context context;

    public NetworkErrorDialog(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void showNetworkError(final Boolean relaunch) {
        final View dialogView = inflater.inflate(R.layout.dialog_network_error, null);
        Button ok = dialogView.findViewById(R.id.OK);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Once not cancelable, the back key and outside taps leave the dialog open, so the OK
        // button is the only way to close it.
        dialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (relaunch) {
                    // Starts a fresh instance of the context's own class, so the context must be
                    // an Activity for this to work; the current instance is not finished here.
                    Intent intent = new Intent(context, context.getClass());
                    context.startActivity(intent);
                }
            }
        });
    }
}
