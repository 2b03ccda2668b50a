/*
 * Polls the server for an order's payment state, one query per message-0 run, and stops once the
 * query reports state 0 by posting PollRunnable to the result handler. A failed run queues another
 * message 0 on the host's pollHandler one second later. Message 1 cancels any queued poll. While
 * the activity's isWeChatReturn flag is set, each failed query raises queryCount. Past 20 the flag
 * and count reset, the activity's queryDialog closes, WeChatDialogRunnable is posted, and polling
 * still goes on.
 */
package com.ld.sdk.charge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.Query;
import com.ld.sdk.charge.net.ChargeApi;

class OrderPollHandler extends Handler {

    final ChargeWatcher host;
    final ChargeInfo chargeInfo;
    final Handler resultHandler;

    OrderPollHandler (ChargeWatcher host, Looper looper, ChargeInfo chargeInfo, Handler resHandler) {
        super(looper);
        this.host = host;
        this.chargeInfo = chargeInfo;
        this.resultHandler = resHandler;
    }

    public void handleMessage (Message msg) {
        switch ( msg.what )
        {
            case 0:
                // Drops any queued poll, so the reschedule at the end of this run is the only one
                // pending.
                this.host.pollHandler.removeMessages(0);
                // Blocks this handler's looper thread for the whole request. A null result (no
                // response, a non-200 status or an exception) counts as a failed poll.
                String result = ChargeApi.getInstance(this.host.activity).queryOrderStatus(this.chargeInfo);
                boolean succ = false;
                if (result != null) {
                    Query query = Query.readXmlDataQuery(result);
                    if (query != null && query.state == 0) {
                        this.resultHandler.post(new PollRunnable(this));
                        succ = true;
                    }
                }
                if (!succ) {
                    if (host.activity.isWeChatReturn) {
                        host.activity.queryCount++;
                    }
                    // Example: with isWeChatReturn set before the first poll, the 21st failed
                    // query takes queryCount to 21 and enters this branch.
                    if (host.activity.queryCount > 20) {
                        host.activity.isWeChatReturn = false;
                        host.activity.queryCount = 0;
                        if (host.activity.queryDialog != null&&host.activity.queryDialog.isShowing()){
                            host.activity.queryDialog.dismiss();
                        }
                        this.resultHandler.post(new WeChatDialogRunnable(host.activity));
                    }
                    // Runs even after the give-up branch, so polling continues until state 0 is
                    // seen or message 1 arrives.
                    this.host.pollHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case 1:
                this.host.pollHandler.removeMessages(0);
                break;
        }
    }
}
