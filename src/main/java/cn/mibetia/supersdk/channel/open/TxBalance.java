/*
 * Mutable holder for a single int balance; no unit conversion or range check happens here.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * QQ/微信余额 (120041)
 */
public class TxBalance {

    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }


    @Override
    public String toString() {
        return "TxBalance{" + "balance=" + balance + "}";
    }
}
