/*
 * Wraps the list of recharge orders. orders is null until set, and toString relies on the list's
 * own toString.
 */
package cn.mibetia.supersdk.bean;

import java.util.List;

/**
 * 用户支付列表 (230001)
 */
public class PayListData {

    private List<RechargeData> orders;

    public List<RechargeData> getOrders() {
        return orders;
    }

    public void setOrders(List<RechargeData> orders) {
        this.orders = orders;
    }


    @Override
    public String toString() {
        return "PayListData{" + "orders=" + orders + "}";
    }
}
