/*
 * Callback for a role bind request: the role was already bound, the bind succeeded, or the user
 * cancelled.
 */
package cn.mibetia.supersdk.open;

public interface SuperRoleBindListener {

    void roleHasBinded();

    void bindSuccess();

    void bindCancel();
}
