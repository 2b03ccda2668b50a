/*
 * Holds the parameters of one charge request and moves them between a ChargeInfo and an Android
 * Intent's extras. read builds a new instance from an Intent, and the two write overloads put the
 * same string keys back, one into a new Intent and one into an Intent the caller passes in. The
 * second write also fills an empty charge list with a default and stores it on the ChargeInfo
 * itself, so the object changes as a side effect. dump renders part of the fields as "key:value"
 * lines. The nested Order and Coupons types hold order data and are never touched by read or
 * write.
 */
package com.ld.sdk.charge.entry;

import android.content.Intent;

import com.ld.sdk.charge.util.ScreenFitUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeInfo implements Serializable {
  /**
   * Key names for Intent extras. read and write spell the same keys as literals rather than using
   * these constants, so renaming a key here changes nothing they do; both places must be kept in
   * agreement.
   */
  public static final String TAG_AMOUNT = "amount";
  
  public static final String TAG_APP_SECRET = "appSecret";
  
  public static final String TAG_CHANNEL = "channel";
  
  /**
   * Some keys differ from their field names: this one is used for the isLdCoinRecharge field, and
   * TAG_SUN_CHANNEL is lower-case "sunchannel" while the field is sunChannel.
   */
  public static final String TAG_CHARGE_LD_RECHARGE = "LdCoinRecharge";
  
  public static final String TAG_CHARGE_LIST = "chargeList";
  
  public static final String TAG_CUSTOM_MONEY = "customMoney";
  
  public static final String TAG_GAME_ID = "gameId";
  
  public static final String TAG_ORDER_ID = "orderId";
  
  public static final String TAG_PAY_HOST = "payHost";
  
  public static final String TAG_PRODUCT_DESC = "productDesc";
  
  public static final String TAG_PRODUCT_ID = "productId";
  
  public static final String TAG_PRODUCT_NAME = "productName";
  
  public static final String TAG_ROLE_ID = "roleId";
  
  public static final String TAG_ROLE_NAME = "roleName";
  
  public static final String TAG_SERVER_ID = "serverId";
  
  public static final String TAG_SERVER_NAME = "serverName";
  
  public static final String TAG_SUN_CHANNEL = "sunchannel";
  
  public static final String TAG_UID = "uid";
  
  public static final String TAG_USERNAME = "username";
  
  /**
   * Part of the Java serialization contract; changing it makes streams written with the old value
   * fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 5L;
  
  public String amount;
  
  public String appSecret;
  
  public String channel;
  
  /**
   * Carried with getIntegerArrayListExtra and putIntegerArrayListExtra; read leaves it null when
   * the extra is absent.
   */
  public ArrayList<Integer> chargeList;
  
  public String couponLogId;
  
  public String couponsId;
  
  public String gameId;
  
  /**
   * Not carried by read, write or dump; PayResultHandler passes it on to paySCanStart.
   */
  public boolean isLdBitGroup;
  
  /**
   * String flag under the key "LdCoinRecharge". write(ChargeInfo) always sends "1" whatever this
   * holds, while write(ChargeInfo, Intent) sends it only when it is non-null.
   */
  public String isLdCoinRecharge;
  
  /**
   * Like couponLogId, couponsId and tradeType, this is never written to or read from an Intent
   * here.
   */
  public Order order;
  
  public String orderId;
  
  public String payHost;
  
  public String productDesc;
  
  public String productId;
  
  public String productName;
  
  public String roleId;
  
  public String roleName;
  
  public String serverId;
  
  public String serverName;
  
  public String sunChannel;
  
  public String tradeType;
  
  public String uid;
  
  public String username;
  
  /**
   * Each field is null when its extra is missing, because getStringExtra and
   * getIntegerArrayListExtra return null for absent keys. No defaults are applied here, unlike in
   * write(ChargeInfo, Intent).
   */
  public static ChargeInfo read(Intent intent) {
    ChargeInfo chargeInfo = new ChargeInfo();
    chargeInfo.gameId = intent.getStringExtra("gameId");
    chargeInfo.channel = intent.getStringExtra("channel");
    chargeInfo.sunChannel = intent.getStringExtra("sunchannel");
    chargeInfo.appSecret = intent.getStringExtra("appSecret");
    chargeInfo.uid = intent.getStringExtra("uid");
    chargeInfo.username = intent.getStringExtra("username");
    chargeInfo.chargeList = intent.getIntegerArrayListExtra("chargeList");
    chargeInfo.orderId = intent.getStringExtra("orderId");
    chargeInfo.amount = intent.getStringExtra("amount");
    chargeInfo.productId = intent.getStringExtra("productId");
    chargeInfo.productDesc = intent.getStringExtra("productDesc");
    chargeInfo.productName = intent.getStringExtra("productName");
    chargeInfo.roleId = intent.getStringExtra("roleId");
    chargeInfo.roleName = intent.getStringExtra("roleName");
    chargeInfo.serverId = intent.getStringExtra("serverId");
    chargeInfo.serverName = intent.getStringExtra("serverName");
    chargeInfo.payHost = intent.getStringExtra("payHost");
    chargeInfo.isLdCoinRecharge = intent.getStringExtra("LdCoinRecharge");
    return chargeInfo;
  }
  
  /**
   * Copies chargeList as given, null included, and does not apply the default list. A null
   * chargeInfo throws NullPointerException.
   */
  public static Intent write(ChargeInfo chargeInfo) {
    Intent intent = new Intent();
    intent.putExtra("gameId", chargeInfo.gameId);
    intent.putExtra("channel", chargeInfo.channel);
    intent.putExtra("sunchannel", chargeInfo.sunChannel);
    intent.putExtra("appSecret", chargeInfo.appSecret);
    intent.putExtra("uid", chargeInfo.uid);
    intent.putExtra("username", chargeInfo.username);
    intent.putExtra("orderId", chargeInfo.orderId);
    intent.putExtra("amount", chargeInfo.amount);
    intent.putExtra("productId", chargeInfo.productId);
    intent.putExtra("productDesc", chargeInfo.productDesc);
    intent.putExtra("productName", chargeInfo.productName);
    intent.putExtra("roleId", chargeInfo.roleId);
    intent.putExtra("roleName", chargeInfo.roleName);
    intent.putExtra("serverId", chargeInfo.serverId);
    intent.putExtra("serverName", chargeInfo.serverName);
    intent.putExtra("payHost", chargeInfo.payHost);
    intent.putExtra("LdCoinRecharge", "1");
    intent.putIntegerArrayListExtra("chargeList", chargeInfo.chargeList);
    return intent;
  }
  
  /**
   * Returns null and changes nothing when either argument is null. Otherwise it writes into the
   * same Intent and returns it, overwriting any extras already stored under these keys.
   */
  public static Intent write(ChargeInfo chargeInfo, Intent intent) {
    if (chargeInfo == null || intent == null)
      return null; 
    intent.putExtra("gameId", chargeInfo.gameId);
    intent.putExtra("channel", chargeInfo.channel);
    intent.putExtra("sunchannel", chargeInfo.sunChannel);
    intent.putExtra("appSecret", chargeInfo.appSecret);
    intent.putExtra("uid", chargeInfo.uid);
    intent.putExtra("username", chargeInfo.username);
    intent.putExtra("orderId", chargeInfo.orderId);
    intent.putExtra("amount", chargeInfo.amount);
    intent.putExtra("productId", chargeInfo.productId);
    intent.putExtra("productDesc", chargeInfo.productDesc);
    intent.putExtra("productName", chargeInfo.productName);
    intent.putExtra("roleId", chargeInfo.roleId);
    intent.putExtra("roleName", chargeInfo.roleName);
    intent.putExtra("serverId", chargeInfo.serverId);
    intent.putExtra("serverName", chargeInfo.serverName);
    intent.putExtra("payHost", chargeInfo.payHost);
    // When the field is null the key is skipped, so a LdCoinRecharge extra already present in the
    // given Intent survives.
    if (chargeInfo.isLdCoinRecharge != null)
      intent.putExtra("LdCoinRecharge", chargeInfo.isLdCoinRecharge); 
    // A null or empty chargeList is replaced by a default list chosen by
    // ScreenFitUtils.isFileExists(). This also changes the ChargeInfo passed in.
    if (chargeInfo.chargeList == null || chargeInfo.chargeList.size() == 0) {
      if (ScreenFitUtils.isFileExists()) {
        chargeInfo.chargeList = new ArrayList<Integer>(java.util.Arrays.asList(7, 1, 3));
      } else {
        chargeInfo.chargeList = new ArrayList<Integer>(java.util.Arrays.asList(3, 1, 7));
      } 
    } 
    intent.putIntegerArrayListExtra("chargeList", chargeInfo.chargeList);
    return intent;
  }
  
  /**
   * Covers only the identity, order, product, role and server fields; chargeList, payHost and the
   * flags are left out. A null field prints as the text null, e.g. "orderId:null".
   */
  public String dump() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("gameId:" + this.gameId + "\n");
    stringBuffer.append("channel:" + this.channel + "\n");
    stringBuffer.append("sunchannel:" + this.sunChannel + "\n");
    stringBuffer.append("appSecret:" + this.appSecret + "\n");
    stringBuffer.append("uid:" + this.uid + "\n");
    stringBuffer.append("username:" + this.username + "\n");
    stringBuffer.append("orderId:" + this.orderId + "\n");
    stringBuffer.append("amount:" + this.amount + "\n");
    stringBuffer.append("productId:" + this.productId + "\n");
    stringBuffer.append("productDesc:" + this.productDesc + "\n");
    stringBuffer.append("productName:" + this.productName + "\n");
    stringBuffer.append("roleId:" + this.roleId + "\n");
    stringBuffer.append("roleName:" + this.roleName + "\n");
    stringBuffer.append("serverId:" + this.serverId + "\n");
    stringBuffer.append("serverName:" + this.serverName + "\n");
    return stringBuffer.toString();
  }

  /**
   * 服务器创建的订单
   */
  public static class Order implements Serializable {
    private static final long serialVersionUID = 1L;

    public int state;

    public String billNo;

    public String totalCoins;

    public String realamount;

    public int isldpay;

    public int ldbit_realamount;

    /**
     * Nothing in this class initializes the list, so it stays null until something assigns it.
     */
    public java.util.List<Coupons> couponsList;

    public Order() {
    }
  }

  /**
   * 订单可用的优惠券
   */
  public static class Coupons implements Serializable {
    private static final long serialVersionUID = 1L;

    public String number;

    public String desc;

    public int type;

    public String couponRight;

    public String name;

    public String condition;

    public boolean hasDeadline;

    public String deadline;

    public String realAmount;

    public boolean isAvailable;

    public int remainingAmount;

    public String couponLogId;

    public int maxLimit;

    public boolean isSelect;

    public Coupons() {
    }
  }
}
