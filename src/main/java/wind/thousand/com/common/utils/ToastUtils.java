/*
 * Shows short toasts through one shared Toast. The first call creates it with that call's context;
 * later calls only change its text and duration.
 */
package wind.thousand.com.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

  private static Toast toast;

  private static Toast makeToast(Context context, CharSequence text, int duration)
  {
    if (toast == null) {
      toast = Toast.makeText(context, text, duration);
    } else {
      toast.setText(text);
      toast.setDuration(duration);
    }
    return toast;
  }

  public static void show(Context context, CharSequence text) {
    // A null context shows nothing.
    if (context != null) makeToast(context, text, Toast.LENGTH_SHORT).show();
  }
}
