package cn.mibetia.supersdk.channel.open;

/**
 * 实名认证结果
 */
public class VerifyResult {
}
