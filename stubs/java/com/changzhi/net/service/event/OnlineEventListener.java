// Replaces the keep-alive client's online-state listener (com.changzhi.net.service.event).
package com.changzhi.net.service.event;

public interface OnlineEventListener {
    void onlineEvent(OnlineEvent event);

    void outlineEvent(OnlineEvent event);
}
