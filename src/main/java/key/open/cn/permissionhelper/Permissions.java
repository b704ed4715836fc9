/*
 * Catalogue of the runtime permissions that this helper can ask for. Each entry holds the Android
 * permission string passed to RxPermissions, a short label and an icon drawable shown as a dialog
 * item, and a description shown under the items when the entry is selected.
 */
package key.open.cn.permissionhelper;

import android.Manifest;

public enum Permissions {
    Location(0, Manifest.permission.ACCESS_COARSE_LOCATION, "定位", "蓝牙搜索需要定位权限", R.drawable.vector_drawable_ic_per_location),
    Recorder(1, Manifest.permission.RECORD_AUDIO, "录音", "语音需要的权限", R.drawable.vector_drawable_ic_permission_record),
    WriteStorage(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", "读取本地配置文件需要的权限", R.drawable.vector_drawable_ic_permission_storage),
    Camera(3, Manifest.permission.CAMERA, "相机", "调用相机需要的权限", R.drawable.vector_drawable_ic_permission_camera),
    BleAdmin(4, Manifest.permission.BLUETOOTH, "蓝牙", "操作蓝牙时需要的权限", R.drawable.vector_drawable_ic_permission_ble),
    Contacts(5, Manifest.permission.READ_CONTACTS, "通讯录", "批量添加通讯录用户时需要的权限", R.drawable.vector_drawable_ic_contacts),
    WriteCalendar(6, Manifest.permission.WRITE_CALENDAR, "日历", "加入日历的权限", R.drawable.vector_drawable_ic_calendar),
    ReadCalendar(61, Manifest.permission.READ_CALENDAR, "日历", "读取日历的权限", R.drawable.vector_drawable_ic_calendar),
    SMS(9, Manifest.permission.SEND_SMS, "发短信", "短信分享需要的权限", R.drawable.vector_drawable_ic_calendar),
    AlertWindow(7, Manifest.permission.SYSTEM_ALERT_WINDOW, "悬浮窗", "悬浮窗快速开锁需要的权限", R.drawable.vector_drawable_ic_permission_alert),
    WriteSetting(8, Manifest.permission.WRITE_SETTINGS, "系统设置", "添加到日程需要的权限", R.drawable.vector_drawable_ic_contacts);
    int value;
    /**
     * The Manifest permission string handed to RxPermissions for isGranted and request.
     */
    String permission;
    /**
     * Label text bound to each item of the dialog list.
     */
    String key;
    /**
     * Shown in the dialog's detail text for the entry that is currently selected.
     */
    String describe;
    /**
     * Drawable resource id for the item icon, loaded with ContextCompat.getDrawable.
     */
    int img;

    Permissions(int value, String permission, String key, String describe, int img) {
        this.value = value;
        this.permission = permission;
        this.key = key;
        this.describe = describe;
        this.img = img;
    }
}
