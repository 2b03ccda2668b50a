/*
 * Receives the per-permission results once a permission request finishes.
 */
package cn.mibetia.supersdk.util.permission;

import java.util.List;

public interface IMultiplePermissionsRequestCallback {

    void onFinished(List<PermissionResult> results);
}
