/*
 * Static runtime-permission helpers that treat devices below API 23 as already holding every
 * permission: checks report granted, requests are skipped, and the denied list comes back null.
 */
package com.tencent.tmgp.nnlczg.utils.permiss;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * 检查一个权限
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        // The version test short-circuits before checkSelfPermission, which exists only from API
        // 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome arrives later in the activity's onRequestPermissionsResult, not as a
            // return value.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取未被授权的权限
     * @param context
     * @param permissions
     * @return
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissions = new ArrayList<String>();
            for (String permissionStr : permissions) {
                if (context.checkSelfPermission(permissionStr) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissionStr);
                }
            }
            // Returns null instead of an empty array, so callers must handle null; for example,
            // ["A","B"] with only B missing returns ["B"].
            if (deniedPermissions.size() > 0) {
                return deniedPermissions.toArray(new String[deniedPermissions.size()]);
            }
        }
        return null;
    }
}
