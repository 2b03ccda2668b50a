/*
 * Single-method listener that receives one NetGatewayInfo.
 */
package com.ld.sdk.account.api.result;

import com.changzhi.net.NetGatewayInfo;

public interface NetGatewayListener {
    void callback(NetGatewayInfo info);
}
