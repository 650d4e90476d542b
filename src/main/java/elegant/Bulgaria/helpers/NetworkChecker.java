/*
 * Reports whether the device lacks a usable connection, using the active network from the system
 * connectivity service. The result is inverted: true means no network.
 */
package elegant.Bulgaria.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Starts as unavailable and becomes false only when an active network is connected or
     * connecting and is Wi-Fi or mobile; any other type, such as Ethernet, counts as unavailable.
     */
    public boolean isNetworkUnavailable() {
        boolean status = true;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    status = false;
                }
            }
        }
        return status;
    }
}
