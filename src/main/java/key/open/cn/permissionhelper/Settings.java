/*
 * System setting pages the user can be sent to through PermissionHelper.jumpToSetting; each entry
 * holds a display name, a description and an icon drawable.
 */
package key.open.cn.permissionhelper;

public enum Settings {
    AlertWindow(0, "悬浮窗", "快速开锁悬浮窗需要打开权限", R.drawable.vector_drawable_ic_permission_alert),
    Gps(1, "GPS", "获取您开门的位置信息需要权限", R.drawable.vector_drawable_ic_permission_gps),
    BackgroundRunning(2, "后台运行", "后台快速开锁需要权限", R.drawable.vector_drawable_ic_permission_background_running),
    AddShortCut(0, "快捷方式", "添加开锁快捷方式需要权限", R.drawable.vector_drawable_ic_permission_shotcut),
    WRITE_SETTINGS(0, "系统设置", "添加到日程需要权限", R.drawable.vector_drawable_ic_contacts);

    /**
     * Several entries share 0, so value does not identify an entry; compare the constants
     * themselves.
     */
    int value;
    String permission;
    String describe;
    int img;

    Settings(int value, String name, String describe, int img) {
        this.value = value;
        this.permission = name;
        this.describe = describe;
        this.img = img;
    }
}
