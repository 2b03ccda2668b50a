/*
 * Starts the red-dot check chain from the message list. Any message that countNew finds new under
 * "msgSet" lights the dot; otherwise the package query continues with GiftRedDotCallback. Each
 * later link keeps its predecessor so it can reach this ball.
 */
package com.ld.sdk.account.ui.floatview;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.common.util.CommonUtils;

import java.util.List;

/**
 * 刷新消息和福利的红点提示
 */
class MsgRedDotCallback implements MsgListener {
    final FlyingBall ball;
    MsgRedDotCallback(FlyingBall ball) {
        this.ball = ball;
    }
    @Override
    public void callback(List<AccountMsgInfo> accountMsgInfos) {
        if (accountMsgInfos != null && accountMsgInfos.size() > 0
                && CommonUtils.countNew(ball.mContext, accountMsgInfos, "msgSet") > 0) {
            ball.displayRedDot(true, true);
        } else {
            AccountApiImpl.getInstance().getPackageData(new GiftRedDotCallback(this));
        }
    }
}
