/*
 * Static helper that asks the system ConnectivityManager for the active network's info and turns
 * it into a yes or no.
 */
package com.melvalin.narutoapp.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True when the active network is connected, whatever its type.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the &&
        // short-circuits before isConnected is called on it.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
