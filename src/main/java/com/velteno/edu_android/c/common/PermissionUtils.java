/*
 * Checks and requests one of three runtime permissions, chosen by its index in PERMISSIONS; that
 * same index doubles as the request code. requestPermission either asks the system directly or,
 * when a rationale should be shown, first shows a confirm dialog whose positive button issues the
 * request. The activity's result callback should pass its arguments to onRequestPermissionsResult,
 * which rejects codes outside the table and, on denial, offers a dialog that opens this app's
 * system settings page.
 */
package com.velteno.edu_android.c.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class PermissionUtils {

    /**
     * Index 0 is camera, 1 is external storage write and 2 is phone state; these positions are the
     * permissionIndex and request code values used throughout.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * 判断是否拥有相应的权限
     */
    public static boolean hasPermission(Activity activity, int permissionIndex) {
        // Does no range check, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException
        // here, whereas requestPermission ignores it.
        return ActivityCompat.checkSelfPermission(activity, PERMISSIONS[permissionIndex]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求一个权限
     */
    public static void requestPermission(Activity activity, int permissionIndex) {
        // A null activity or an out-of-range index is silently ignored, and an already granted
        // permission also leads to no action.
        if (activity != null && permissionIndex >= 0 && permissionIndex < PERMISSIONS.length) {
            String permission = PERMISSIONS[permissionIndex];
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showPermissionDialog(activity, permissionIndex, permission);
                } else {
                    // The index is passed as the request code: for example, index 1 asks for
                    // WRITE_EXTERNAL_STORAGE with request code 1, which onRequestPermissionsResult
                    // later range-checks.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionIndex);
                }
            }
        }
    }

    /**
     * 显示请求权限的对话框
     */
    public static void showPermissionDialog(final Activity activity, final int requestCode, final String permission) {
        showTipDialog(activity, "\u672a\u5f00\u542f\u76f8\u5173\u6743\u9650\uff0c\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u8bf7\u5f00\u542f\u6743\u9650", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button requests the permission; the negative button has a null
                // listener, so cancelling just closes the dialog.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        });
    }


    /**
     * 当用户选择是否允许权限的结果
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (activity != null) {
            if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
                Toast.makeText(activity, "illegal requestCode:" + requestCode, Toast.LENGTH_SHORT).show();
                return;
            }
            // Each request asks for a single permission, so exactly one granted result is success;
            // any other length, including an empty array, counts as failure.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // fail
                showSettingsDialog(activity, "\u672a\u5f00\u542f\u76f8\u5173\u6743\u9650\uff0c\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u8bf7\u5f00\u542f\u6743\u9650");
            }
        }
    }

    /**
     * 显示提示信息框
     *
     * @param activity 上下文
     * @param message  内容
     * @param listener 确认按钮的点击事件
     */
    private static void showTipDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // Passes an empty title, so the dialog shows only the message plus cancel and confirm
        // buttons with fixed texts.
        new DialogHelper(activity).showDialog("",
                message,
                "\u53d6\u6d88",
                "\u786e\u5b9a",
                null,
                listener);
    }

    /**
     * 提示并打开系统设置界面
     */
    private static void showSettingsDialog(final Activity activity, String message) {
        showTipDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //前往系统设置界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the details screen at this app's own package.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

}
