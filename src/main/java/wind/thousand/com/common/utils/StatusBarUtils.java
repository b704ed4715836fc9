/*
 * Static helpers that act on an Activity's window. One makes the window draw its own status bar
 * background, one fills that background from a colour resource, and one toggles dark icons on a
 * light bar. initStatusBar must run first, because the window only paints the bar colour once it
 * draws system bar backgrounds and is not translucent.
 */
package wind.thousand.com.common.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar and chooses dark or light icons on it. */
public class StatusBarUtils {

    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light-status-bar flag exists from API 23 on; on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Sets or clears only this bit and keeps the decor view's other visibility flags as
            // they were.
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
