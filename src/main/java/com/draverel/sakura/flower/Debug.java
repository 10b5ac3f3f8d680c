/*
 * Writes the message to the Android log at error level only when show is true.
 */
package com.draverel.sakura.flower;

import android.util.Log;

public class Debug {
    //Tool Methods
    public static void log(String tag, String msg, boolean show) {
        if (show) {
            Log.e(tag, msg);
        }
    }
}
