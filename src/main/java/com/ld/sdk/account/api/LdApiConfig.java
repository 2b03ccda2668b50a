/*
 * Holds two version string constants and a QQ number constant.
 */
package com.ld.sdk.account.api;

public class LdApiConfig {
	public final static String VERSION_NAME = "当前版本: V2.4.5";
	public final static String VERSION_NAME_1 = "2.4.5";
    public final static String QQ = "10000002";
}
