/*
 * Receives the account message list, records on the shared controller which load finished, drops
 * expired messages and ones this user has already seen (per-user preference sets keyed by
 * username), then either opens a dialog or hands control back to the controller's
 * fetchUserInfoSteps to continue its sequence. A startup load only shows the first image message
 * (type 5). A later load records what it shows and opens a text dialog of up to three non-image
 * messages.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.ui.dialog.ImageMsgDialog;
import com.ld.sdk.account.ui.dialog.MsgDialog;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AccountMsgHandler implements MsgListener {
    /**
     * True when built for the startup load; it picks which loaded flag is set and which display
     * branch runs.
     */
    final boolean fromStartup;
    final SdkApiImpl controller;

    AccountMsgHandler(SdkApiImpl controller, boolean fromStartup) {
        this.controller = controller;
        this.fromStartup = fromStartup;
    }

    @Override
    public void callback(List<AccountMsgInfo> msgList) {
        // The flag is set before any early return, so the controller sees the load as done even on
        // empty input.
        if (this.fromStartup) {
            this.controller.msgListLoaded = true;
        } else {
            this.controller.secondMsgListLoaded = true;
        }
        LdUserInfo user = this.controller.getUserInfo();
        // With an empty list or no user info there is nothing to show, so the step chain continues
        // directly.
        if (msgList == null || msgList.size() <= 0 || user == null) {
            this.controller.fetchUserInfoSteps();
            return;
        }
        List<AccountMsgInfo> filteredList = new ArrayList<>();
        // Either set may be null when nothing is stored; the '_msg1' set is read both for message
        // ids and for numeric day values.
        Set shownMsgs = UserPreference.getUserPreference().getPrefStringSet(this.controller.currentActivity, user.username + "_msg");
        Set shownEveryday = UserPreference.getUserPreference().getPrefStringSet(this.controller.currentActivity, user.username + "_msg1");

        for (AccountMsgInfo msg : msgList) {
            // A message with no endTime never expires here.
            if (msg.endTime != null && CommonUtils.isExpired(msg.endTime)) {
                continue;
            }
            // displayType must be non-null, since equals is called on it.
            if (msg.displayType.equals("everyday")) {
                if (shownEveryday == null || !shownEveryday.contains(msg.id)) {
                    filteredList.add(msg);
                } else {
                    // An already shown daily message comes back once the stored day is older than today
                    ArrayList<String> shownTimes = new ArrayList<>(shownEveryday);
                    Integer latestTime = 0;
                    for (String value : shownTimes) {
                        // Non-numeric entries such as ids count as 0, so only day numbers can
                        // raise latestTime; e.g. entries {"a1","19000"} give 19000, and the
                        // message returns once today's day number is above it.
                        Integer time = value.matches("\\d+") ? Integer.valueOf(value) : 0;
                        if (time > latestTime) {
                            latestTime = time;
                        }
                    }
                    if (latestTime < CommonUtils.toDayNumber(System.currentTimeMillis())) {
                        filteredList.add(msg);
                    }
                }
            } else if (msg.displayType.equals("always")) {
                filteredList.add(msg);
            } else if (shownMsgs == null || !shownMsgs.contains(msg.id)) {
                filteredList.add(msg);
            }
        }

        if (filteredList.size() > 0) {
            // Without a valid activity to host a dialog, this returns without continuing the
            // chain.
            if (!this.controller.isActivityValid()) {
                return;
            }
            if (this.fromStartup) {
                // Only the first type-5 message is shown, and nothing is recorded as shown on this
                // path.
                for (AccountMsgInfo msg : filteredList) {
                    if (msg.msgType == 5) {
                        ImageMsgDialog dialog = new ImageMsgDialog(this.controller.currentActivity);
                        dialog.show(msg, this.controller.statusCallback);
                        return;
                    }
                }
                this.controller.fetchUserInfoSteps();
                return;
            }
            // The whole filtered list, image messages included, is passed to both savers before
            // any dialog opens.
            CommonUtils.saveShownIds(this.controller.currentActivity, filteredList, user.username + "_msg");
            CommonUtils.saveDailyShown(this.controller.currentActivity, filteredList, user.username + "_msg1");
            List<AccountMsgInfo> nonImageList = new ArrayList<>();
            for (AccountMsgInfo msg : filteredList) {
                if (msg.msgType != 5) {
                    nonImageList.add(msg);
                }
                // The check follows the add, so at most three messages reach the dialog; e.g. five
                // text messages yield the first three.
                if (nonImageList.size() >= 3) {
                    break;
                }
            }
            // If every filtered message was an image, control falls through to continue the chain.
            if (nonImageList.size() > 0) {
                new MsgDialog(this.controller.currentActivity, nonImageList, false, this.controller.statusCallback);
                return;
            }
        }
        this.controller.fetchUserInfoSteps();
    }
}
