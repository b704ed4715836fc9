/*
 * Reads and writes boolean and string values in the default SharedPreferences. The preferences are
 * cached in a static field the first time any method runs, and later context arguments are
 * ignored.
 */
package wind.thousand.com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {

  private static SharedPreferences prefs;

  private static void initPrefs(Context context) {
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
  }

  public static void putBoolean(
          Context context, String key, boolean value) {
    if (prefs == null) initPrefs(context);
    // commit writes synchronously on the calling thread before returning.
    prefs.edit().putBoolean(key, value).commit();
  }

  public static Boolean getBoolean(Context context, String key) {
    if (prefs == null) initPrefs(context);
    // A missing key reads as false here and as an empty string in getString.
    return prefs.getBoolean(key, false);
  }

  public static void putString(Context context, String key, String value) {
    if (prefs == null) initPrefs(context);
    prefs.edit().putString(key, value).commit();
  }

  public static String getString(Context context, String key) {
    if (prefs == null) initPrefs(context);
    return prefs.getString(key, "");
  }
}
