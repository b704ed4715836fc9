/*
 * Clears references that InputMethodManager keeps in three private view fields, read by
 * reflection, when those views belong to the given context. BaseLifeCycleActivity calls it from
 * onDestroy with the activity being destroyed.
 */
package wind.thousand.com.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodCleaner {
  public static void clearInputMethodViews(Context currentContext) {
    if (currentContext == null) {
      return;
    }
    InputMethodManager imManager =
            (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imManager == null) {
      return;
    }

    String[] viewFieldNames = new String[] {
            "mCurRootView",
            "mServedView",
            "mNextServedView"
    };

    for (String fieldName : viewFieldNames) {
      try {
        // A field missing on this platform version throws NoSuchFieldException, which the catch
        // prints before the loop moves on to the next name.
        Field field = imManager.getClass().getDeclaredField(fieldName);
        if (!field.isAccessible()) {
          field.setAccessible(true);
        }

        Object fieldValue = field.get(imManager);
        if (fieldValue == null) {
          continue;
        }
        if (!(fieldValue instanceof View)) {
          continue;
        }
        View view = (View) fieldValue;
        Context context = view.getContext();
        // This is an identity comparison, so a view whose context merely wraps currentContext
        // counts as another context.
        if (context == currentContext) {
          field.set(imManager, null);
        } else {
          // the view belongs to another context, stop clearing
          break;
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }
}
