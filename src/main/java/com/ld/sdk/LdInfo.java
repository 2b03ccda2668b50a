/*
 * Holds an app secret and a channel string, nothing more.
 */
package com.ld.sdk;

public class LdInfo {
    public String appSecret;
    public String channel;
}
