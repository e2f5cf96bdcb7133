/*
 * Supplies the request code and the permission list to PermissionHelper and receives its success
 * or failure callback.
 */
package com.tencent.tmgp.nnlczg.utils.permiss;

public interface PermissionInterface {

    /**
     * 申请权限的请求码
     * @return
     */
    int getPermissionsRequestCode();

    /**
     * 需要申请的权限
     * @return
     */
    String[] getPermissions();

    /**
     * 申请权限成功后实现的方法
     */
    void requestPermissionsSuccess();

    /**
     * 申请权限失败后实现的方法
     */
    void requestPermissionsFail();
}
