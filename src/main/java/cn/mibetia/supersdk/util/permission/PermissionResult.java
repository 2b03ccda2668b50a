/*
 * Pairs a permission name with whether it was granted when the request finished; toString gives
 * "name=true", which PermissionHelper logs as a list.
 */
package cn.mibetia.supersdk.util.permission;

public class PermissionResult {

    private final String permission;
    private final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }

    @Override
    public String toString() {
        return permission + "=" + granted;
    }
}
