/*
 * Runs order polling on its own background thread. init creates that thread and an
 * OrderPollHandler bound to its looper. start and stop then only send message 0 or message 1 to
 * that handler, which reports to resultHandler.
 */
package com.ld.sdk.charge;

import android.os.Handler;
import android.os.HandlerThread;

import com.ld.sdk.charge.entry.ChargeInfo;

/**
 * 每秒查询一次订单状态，已支付时在 resultHandler 上通知充值页
 */
class ChargeWatcher {
    final ChargeActivity activity;
    Handler pollHandler;
    private HandlerThread thread;

    ChargeWatcher(ChargeActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before start or stop, since pollHandler is only set here.
     */
    void init(Handler resultHandler, ChargeInfo chargeInfo) {
        thread = new HandlerThread("ld-charge-query");
        thread.start();
        pollHandler = new OrderPollHandler(this, thread.getLooper(), chargeInfo, resultHandler);
    }

    void start() {
        // Dropping a queued message 0 first means repeated start calls leave only one pending.
        pollHandler.removeMessages(0);
        pollHandler.sendEmptyMessage(0);
    }

    void stop() {
        pollHandler.sendEmptyMessage(1);
    }
}
