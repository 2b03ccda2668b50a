// Replaces the keep-alive client's online/offline event (com.changzhi.net.service.event).
package com.changzhi.net.service.event;

public class OnlineEvent {
}
