/*
 * Immutable description of one permission request. It holds the permission name, the tip shown
 * before asking, a rationale used when the system asks for an explanation, and the tip shown when
 * the permission is still missing. Two flags say whether it is required and whether that missing
 * tip can be dismissed.
 */
package cn.mibetia.supersdk.util.permission;

/**
 * One runtime permission to ask for, with the texts shown around the request.
 */
public class PermissionOps {

    private final String permission;
    /**
     * Shown before the system prompt when no rationale applies; if the text is empty and no other
     * missing op has text, no dialog is shown.
     */
    private final String tips;
    private final String rationale;
    private final String missingTip;
    /**
     * Only required ops get the retry dialog in PermissionHelper.onAnswered.
     */
    private final boolean required;
    /**
     * Adds a cancel button to the retry dialog; without it, the user can only retry.
     */
    private final boolean cancelable;

    public PermissionOps(String permission, String tips, String rationale, String missingTip,
                         boolean required, boolean cancelable) {
        this.permission = permission;
        this.tips = tips;
        this.rationale = rationale;
        this.missingTip = missingTip;
        this.required = required;
        this.cancelable = cancelable;
    }

    public String getPermission() {
        return permission;
    }

    public String getTips() {
        return tips;
    }

    public String getRationale() {
        return rationale;
    }

    public String getMissingTip() {
        return missingTip;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
