/*
 * Target that PermissionHelper.jumpToSetting hands an Activity and Settings entry.
 */
package key.open.cn.permissionhelper;

import android.app.Activity;

public class SettingsHandler {
    public void handler(Activity activity, Settings settings) {
    }
}
