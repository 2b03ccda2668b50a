// Replaces the keep-alive/push client (com.changzhi.TcpManager), a stand-in: it opens no
// connection, keeps its listeners (each once) and hands them the events it is given while
// started.
package com.changzhi;

import com.changzhi.net.service.event.OnlineEvent;
import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEvent;
import com.changzhi.net.service.event.PushMsgEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpManager {
    private static TcpManager instance;

    private final List<OnlineEventListener> onlineListeners = new CopyOnWriteArrayList<OnlineEventListener>();
    private final List<PushMsgEventListener> pushListeners = new CopyOnWriteArrayList<PushMsgEventListener>();
    private volatile boolean started;

    public static synchronized TcpManager getInstance() {
        if (instance == null) {
            instance = new TcpManager();
        }
        return instance;
    }

    public void addListener(OnlineEventListener listener) {
        if (listener != null && !onlineListeners.contains(listener)) {
            onlineListeners.add(listener);
        }
    }

    public void addListener(PushMsgEventListener listener) {
        if (listener != null && !pushListeners.contains(listener)) {
            pushListeners.add(listener);
        }
    }

    public void initTcp() {
        started = true;
    }

    public void closeTcp() {
        started = false;
    }


    /** A notice pushed by the server. */
    public void receivePush(PushMsgEvent event) {
        if (!started) {
            return;
        }
        for (PushMsgEventListener listener : pushListeners) {
            listener.pushmsgEvent(event);
        }
    }

    /** The server's word on this session: online, or kicked out (offline). */
    public void receiveOnlineState(OnlineEvent event, boolean online) {
        if (!started) {
            return;
        }
        for (OnlineEventListener listener : onlineListeners) {
            if (online) {
                listener.onlineEvent(event);
            } else {
                listener.outlineEvent(event);
            }
        }
    }
}
