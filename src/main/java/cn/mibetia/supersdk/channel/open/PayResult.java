/*
 * Mutable holder for a payment query's answer: the order number, a status code, a payment type
 * code and a payment time stored as a long. The setters accept any value, nothing in this class
 * interprets payType or converts payTime, and toString prints all four fields.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 支付结果查询 (120042), status 1 为已支付
 */
public class PayResult {

    private String orderNum;
    private int status;
    private int payType;
    private long payTime;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }


    @Override
    public String toString() {
        return "PayResult{" + "orderNum=" + orderNum + ", " + "status=" + status + ", " + "payType=" + payType + ", " + "payTime=" + payTime + "}";
    }
}
