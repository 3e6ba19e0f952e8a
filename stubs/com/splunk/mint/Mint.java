// Stand-in for Splunk MINT's Mint: logs instead of reporting.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "closeSession");
    }

    public static void logException(Exception e) {
        Log.e(TAG, "logException", e);
    }
}
