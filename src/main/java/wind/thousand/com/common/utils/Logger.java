/*
 * Writes msg to logcat under one fixed tag at error, debug or info level while the static debug
 * switch is true; setting it false silences all three.
 */
package wind.thousand.com.common.utils;

import android.util.Log;

public class Logger {
    public static boolean debug = true;
    public static void error(final String msg, final Object... params) {
        if (debug) {
            Log.e("halo", msg);
        }
    }
    public static void debug(final String msg, final Object... params) {
        if (debug) {
            Log.d("halo", msg);
        }
    }

    public static void info(final String msg, final Object... params) {
        if (debug) {
            Log.i("halo", msg);
        }
    }
}
