/*
 * Immutable description of one permission for the privacy page: the three strings are final and
 * set only by the constructor. It is Serializable because a serialized PrivacyConfig keeps a list
 * of these.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 隐私页展示的权限说明, icon 为 supersdk/privacy/ 下的资源文件名
 */
public class PermissionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String permission;
    private final String desc;
    private final String icon;

    public PermissionItem(String permission, String desc, String icon) {
        this.permission = permission;
        this.desc = desc;
        this.icon = icon;
    }

    public String getPermission() {
        return permission;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }
}
