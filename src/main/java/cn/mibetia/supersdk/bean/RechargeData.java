/*
 * Mutable holder for the order that the aggregation server creates before a channel payment.
 * SuperPlatform.pay receives it from SdkApi.pay and reads only orderNum, which it hands to
 * ChannelManager.pay along with the game's PayInfo; the other fields are only stored and printed.
 * The setters check nothing, so payBill may hold any int, including zero or a negative value.
 */
package cn.mibetia.supersdk.bean;

/**
 * 聚合支付订单 (120033), 金额单位为分
 */
public class RechargeData {

    private String orderNum;
    /**
     * Whole cents as an int, unlike PayInfo.price, which is a float in yuan; for example, 6 yuan
     * is 600 here.
     */
    private int payBill;
    private String productId;
    private String customInfo;
    private String callbackUrl;
    private String channelInfo;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getPayBill() {
        return payBill;
    }

    public void setPayBill(int payBill) {
        this.payBill = payBill;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }


    @Override
    public String toString() {
        return "RechargeData{" + "orderNum=" + orderNum + ", " + "payBill=" + payBill + ", " + "productId=" + productId + ", " + "customInfo=" + customInfo + ", " + "callbackUrl=" + callbackUrl + ", " + "channelInfo=" + channelInfo + "}";
    }
}
