package cn.obdarix.key.landlord.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Converts dp to px, and tells the width of an activity's window. */
public class DensityUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int windowX(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
