/*
 * Application subclass whose onCreate only defers to the platform.
 */
package wind.thousand.com.common.ui;

import android.app.Application;

public class BaseApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
  }
}
