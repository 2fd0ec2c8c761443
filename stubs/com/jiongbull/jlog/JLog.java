// Stand-in for the JLog logging library (com.jiongbull:jlog), which no registry serves: it logs through
// android.util.Log.
package com.jiongbull.jlog;

import android.util.Log;

public final class JLog {

    private static final String TAG = "JLog";

    private JLog() {
    }

    public static void json(String json) {
        // Logged raw, not pretty-printed as JLog does.
        Log.d(TAG, json);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
