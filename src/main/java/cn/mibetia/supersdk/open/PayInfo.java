/*
 * Mutable payment request that the game passes to SuperPlatform.pay. The float price goes to the
 * anti-addiction check first, and the whole object then goes to SdkApi.pay and ChannelManager.pay.
 * productNumber is an int count, and the setters check nothing, so zero or negative values pass
 * through.
 */
package cn.mibetia.supersdk.open;

/**
 * 支付参数, 价格单位为元
 */
public class PayInfo {

    private float price;
    private String serverId;
    private String productId;
    private String productName;
    private int productNumber;
    /** 游戏订单号 */
    private String order;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
