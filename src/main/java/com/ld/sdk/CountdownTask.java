/*
 * Ticks the shared LoginUiHelper.countdown once per second on the view's message queue, re-posting
 * itself until the count runs out.
 */
package com.ld.sdk;

import android.graphics.Color;
import android.widget.TextView;

class CountdownTask implements Runnable {
    final TextView countdownView;

    CountdownTask(TextView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public void run() {
        LoginUiHelper.countdown--;
        // Reaching zero, or below it after resetCountdown sets 0, stops the re-posting and
        // re-enables the view. The counter goes back to 60 for the next start.
        if (LoginUiHelper.countdown <= 0) {
            LoginUiHelper.countdown = 60;
            countdownView.setText("获取验证码");
            countdownView.setClickable(true);
            countdownView.setTextColor(Color.parseColor("#FFB31A"));
        } else {
            countdownView.setText("已发送 (" + LoginUiHelper.countdown + "s)");
            countdownView.postDelayed(this, 1000L);
            countdownView.setTag(Integer.valueOf(LoginUiHelper.countdown));
        }
    }
}
