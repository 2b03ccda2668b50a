// Replaces the keep-alive client's gateway bean (com.changzhi.net): the TCP gateway the account
// server names in user/selectGameNetGateway.
package com.changzhi.net;

public class NetGatewayInfo {
    public String ip;
    public int port;
}
