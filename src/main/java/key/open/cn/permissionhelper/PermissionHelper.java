/*
 * Requests Android runtime permissions through RxPermissions, either directly or after a
 * PermissionsDialog lists the ones still missing. needPermission drops permissions already granted
 * and reports success at once if none remain; otherwise it shows the dialog with this helper as
 * its callback. The dialog's ok then requests the listed permissions, and its cancel reports a
 * refusal. The last PermissionCallBack handed to needPermission or requestPermission is kept in
 * one field that all later results use, so overlapping calls on one instance report to the most
 * recent callback.
 */
package key.open.cn.permissionhelper;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * <ul>权限请求帮助类</ul>
 * <ul>提供权限请求交给用户选择的dialog</ul>
 * <ul>或者直接调用原始方法</ul>
 *
 */
public class PermissionHelper implements PermissionsDialog.CallBack {
    /**
     * Created lazily from the activity of the first call that needs it, then reused by later calls
     * even when they pass another activity.
     */
    private RxPermissions mRxPermissions;
    /**
     * One dialog instance is reused by every needPermission call on this helper.
     */
    private PermissionsDialog permissionDialog;
    private SettingsHandler settingsHandler;
    private PermissionCallBack callBack;

    /**
     * 用户可选择的dialog的方式请求权限
     */
    public void needPermission(Activity context, PermissionCallBack callBack, Permissions... permissions) {
        this.callBack = callBack;
        if (permissionDialog == null) {
            permissionDialog = new PermissionsDialog();
        }
        if (mRxPermissions == null)
            mRxPermissions = new RxPermissions(context);
        // Only ungranted permissions reach the dialog: asked for Camera and Location with Camera
        // already granted, the dialog lists only Location.
        ArrayList<Permissions> data = new ArrayList<>();
        for (Permissions tmp : permissions) {
            if (!mRxPermissions.isGranted(tmp.permission)) {
                data.add(tmp);
            }
        }
        // An empty permissions array also lands here, so the callback hears permissionGranted
        // without any dialog.
        if (data.size() == 0) {
            if (callBack != null) callBack.permissionGranted();
        } else {
            // The dialog reports back through ok or cancel on this helper.
            permissionDialog.showDialog(context.getFragmentManager(), this, data.toArray(new Permissions[0]));
        }
    }


    /**
     * 直接请求权限
     */
    @SuppressLint("CheckResult")
    public Disposable requestPermission(Activity context, PermissionCallBack callBack, Permissions... permissions) {
        this.callBack = callBack;
        Disposable result = null;
        // With a null context or null permissions, no request is made, null is returned and the
        // callback is never called.
        if (permissions != null && context != null) {
            if (mRxPermissions == null)
                mRxPermissions = new RxPermissions(context);
            String[] permissionArray = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                permissionArray[i] = permissions[i].permission;
            }
            // RxPermissions.request emits one combined boolean that is true only when every listed
            // permission is granted. Observing on the main thread lets the callback touch UI. The
            // caller can dispose the returned Disposable to drop the callback.
            result = mRxPermissions.request(permissionArray).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                if (granted) {
                    if (callBack != null) callBack.permissionGranted();
                } else {
                    if (callBack != null) callBack.permissionRefused();
                }
            });
        }
        return result;
    }


    public void jumpToSetting(Activity context, Settings settings) {
        if (settingsHandler == null)
            settingsHandler = new SettingsHandler();
        // Delegates to a SettingsHandler that is created on first use.
        settingsHandler.handler(context, settings);
    }


    @SuppressLint("CheckResult")
    @Override
    public void ok(ArrayList<Permissions> data) {
        if (data != null) {
            if (mRxPermissions == null)
                mRxPermissions = new RxPermissions(permissionDialog.getActivity());
            String[] permissionArray = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                permissionArray[i] = data.get(i).permission;
            }
            // Behaves like requestPermission: one combined result, delivered on the main thread to
            // the stored callback.
            mRxPermissions.request(permissionArray).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                if (granted) {
                    if (callBack != null) callBack.permissionGranted();
                } else {
                    if (callBack != null) callBack.permissionRefused();
                }
            });
        }
    }

    @Override
    public void cancel() {
        // Dismissing the dialog with cancel counts as a refusal.
        if (callBack != null) callBack.permissionRefused();
    }

    public interface PermissionCallBack {
        void permissionGranted();

        void permissionRefused();
    }
}
