/*
 * Runs a runtime permission request for an activity and reports the outcome to a
 * PermissionInterface. requestPermissions asks only for permissions that are still missing, or
 * reports success at once when none are missing. The activity's permission result must then be
 * passed to requestPermissionsResult, which matches the request code and reports failure if any
 * permission was refused.
 */
package com.tencent.tmgp.nnlczg.utils.permiss;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class PermissionHelper {
    private PermissionInterface mPermissionInterface;
    private Activity mActivity;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] permissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        // getDeniedPermissions returns null both when everything is granted and below API 23, so
        // either case reports success without showing a system prompt.
        if (permissions == null || permissions.length <= 0) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(mActivity, permissions, mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * 申请的权限结果回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求的结果
     * @return true：{@link #mActivity}已经处理回调； false：{@link #mActivity}没有处理该回调
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            // An empty result array, as when the request is interrupted, counts as denied; a
            // result such as [GRANTED, DENIED] also fails, and the loop stops at the first DENIED.
            boolean hasPermissionDenied = grantResults.length == 0;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDenied = true;
                    break;
                }
            }
            if (hasPermissionDenied) {
                mPermissionInterface.requestPermissionsFail();
            } else {
                mPermissionInterface.requestPermissionsSuccess();
            }
            return true;
        } else {
            // Results for other request codes are left for the caller to handle.
            return false;
        }
    }
}
