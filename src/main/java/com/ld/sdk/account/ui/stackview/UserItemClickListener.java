/*
 * Turns a tap on a saved-account row into a login attempt for that row's account on the owning
 * page.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.util.List;

class UserItemClickListener implements AdapterView.OnItemClickListener {

    final AccountSelectPage owner;
    final List userList;

    UserItemClickListener(AccountSelectPage page, List<PublicUserInfo> allUserList) {
        this.owner = page;
        this.userList = allUserList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pendingAction is reset to 0 so that a later onReset logs in with this account instead of
        // replaying an icon's tag.
        owner.selectedUser = (PublicUserInfo) userList.get(position);
        owner.pendingAction = 0;

        if (AccountManager.getInstance().isServiceAgreementChecked()) {
            owner.loginWithUser(owner.activity, owner.selectedUser);
        } else {
            // Without the agreement, tag 110 goes to the page's click listener through an
            // unattached view, and the login waits for onReset.
            View clickView = new View(owner.activity);
            clickView.setOnClickListener(owner.clickListener);
            clickView.setTag(110);
            clickView.performClick();
        }
    }
}
