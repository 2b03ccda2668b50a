/*
 * Mutable holder for one product's id, display name and price. The price is a whole-number int
 * with no range check, so zero or negative values pass through unchanged; toString prints all
 * three fields.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 商品信息 (120045), 价格单位为分
 */
public class ProductInfo {

    private String productId;
    private String productName;
    private int price;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    @Override
    public String toString() {
        return "ProductInfo{" + "productId=" + productId + ", " + "productName=" + productName + ", " + "price=" + price + "}";
    }
}
