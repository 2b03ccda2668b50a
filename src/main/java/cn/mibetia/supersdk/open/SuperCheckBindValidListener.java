/*
 * SuperPlatform.checkBindValid calls exactly one of these three per call.
 */
package cn.mibetia.supersdk.open;

public interface SuperCheckBindValidListener {

    void valid();

    void invalid();

    void cancle();
}
