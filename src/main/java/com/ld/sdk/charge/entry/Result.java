/*
 * Parses a WeChat or Alipay order reply. Both readers share one parser, so the two replies are
 * read with the same tag names.
 */
package com.ld.sdk.charge.entry;

import java.util.Map;

/**
 * 微信、支付宝下单结果
 */
public class Result {
    /**
     * Stays -1 when the resultCode tag is present but empty.
     */
    public int resultCode = -1;
    public String message;
    /** 扫码支付的二维码内容 */
    public String scanUrl;
    /** H5 支付页或 App 支付地址 */
    public String payUrl;
    /** 打开 H5 支付页时带的 Referer */
    public String referer;
    public boolean ldBitPay;

    public static Result readXmlDataWx(String xml) {
        return read(xml);
    }

    public static Result readXmlDataAlipay(String xml) {
        return read(xml);
    }

    private static Result read(String xml) {
        try {
            Map<String, String> fields = XmlFields.read(xml);
            if (!fields.containsKey("resultCode")) {
                return null;
            }
            Result result = new Result();
            result.resultCode = XmlFields.readInt(fields, "resultCode", -1);
            result.message = fields.get("message");
            // Empty texts become null, so callers only need null checks on the three URL fields.
            result.scanUrl = emptyToNull(fields.get("scanUrl"));
            result.payUrl = emptyToNull(fields.get("payUrl"));
            result.referer = emptyToNull(fields.get("referer"));
            // True only when the tag text is exactly 1; a missing tag gives false.
            result.ldBitPay = "1".equals(fields.get("ldbitpay"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }
}
