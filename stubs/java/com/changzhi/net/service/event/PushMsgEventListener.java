// Replaces the keep-alive client's push listener (com.changzhi.net.service.event).
package com.changzhi.net.service.event;

public interface PushMsgEventListener {
    void pushmsgEvent(PushMsgEvent event);
}
