package com.ld.sdk.charge.entry;

import android.content.Intent;

import com.ld.sdk.charge.util.ScreenFitUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Charge parameters carried between components as Intent extras, under the string values of the
 * TAG_ constants.
 */
public class ChargeInfo implements Serializable {
  public static final String TAG_AMOUNT = "amount";
  
  public static final String TAG_APP_SECRET = "appSecret";
  
  public static final String TAG_CHANNEL = "channel";
  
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
  
  private static final long serialVersionUID = 5L;
  
  public String amount;
  
  public String appSecret;
  
  public String channel;
  
  public ArrayList<Integer> chargeList;
  
  public String couponLogId;
  
  public String couponsId;
  
  public String gameId;
  
  public boolean isLdBitGroup;
  
  public String isLdCoinRecharge;
  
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
   * A missing extra leaves its field null. couponLogId, couponsId, isLdBitGroup, order and
   * tradeType are never read from the Intent.
   */
  public static ChargeInfo read(Intent paramIntent) {
    ChargeInfo chargeInfo = new ChargeInfo();
    chargeInfo.gameId = paramIntent.getStringExtra("gameId");
    chargeInfo.channel = paramIntent.getStringExtra("channel");
    chargeInfo.sunChannel = paramIntent.getStringExtra("sunchannel");
    chargeInfo.appSecret = paramIntent.getStringExtra("appSecret");
    chargeInfo.uid = paramIntent.getStringExtra("uid");
    chargeInfo.username = paramIntent.getStringExtra("username");
    // Read back as an Integer list, so chargeList must have been written with
    // putIntegerArrayListExtra.
    chargeInfo.chargeList = paramIntent.getIntegerArrayListExtra("chargeList");
    chargeInfo.orderId = paramIntent.getStringExtra("orderId");
    chargeInfo.amount = paramIntent.getStringExtra("amount");
    chargeInfo.productId = paramIntent.getStringExtra("productId");
    chargeInfo.productDesc = paramIntent.getStringExtra("productDesc");
    chargeInfo.productName = paramIntent.getStringExtra("productName");
    chargeInfo.roleId = paramIntent.getStringExtra("roleId");
    chargeInfo.roleName = paramIntent.getStringExtra("roleName");
    chargeInfo.serverId = paramIntent.getStringExtra("serverId");
    chargeInfo.serverName = paramIntent.getStringExtra("serverName");
    chargeInfo.payHost = paramIntent.getStringExtra("payHost");
    chargeInfo.isLdCoinRecharge = paramIntent.getStringExtra("LdCoinRecharge");
    return chargeInfo;
  }
  
  /**
   * Always writes "1" for LdCoinRecharge, whatever isLdCoinRecharge holds. A null or empty
   * chargeList is written as is, with no default filled in.
   */
  public static Intent write(ChargeInfo paramChargeInfo) {
    Intent intent = new Intent();
    intent.putExtra("gameId", paramChargeInfo.gameId);
    intent.putExtra("channel", paramChargeInfo.channel);
    intent.putExtra("sunchannel", paramChargeInfo.sunChannel);
    intent.putExtra("appSecret", paramChargeInfo.appSecret);
    intent.putExtra("uid", paramChargeInfo.uid);
    intent.putExtra("username", paramChargeInfo.username);
    intent.putExtra("orderId", paramChargeInfo.orderId);
    intent.putExtra("amount", paramChargeInfo.amount);
    intent.putExtra("productId", paramChargeInfo.productId);
    intent.putExtra("productDesc", paramChargeInfo.productDesc);
    intent.putExtra("productName", paramChargeInfo.productName);
    intent.putExtra("roleId", paramChargeInfo.roleId);
    intent.putExtra("roleName", paramChargeInfo.roleName);
    intent.putExtra("serverId", paramChargeInfo.serverId);
    intent.putExtra("serverName", paramChargeInfo.serverName);
    intent.putExtra("payHost", paramChargeInfo.payHost);
    intent.putExtra("LdCoinRecharge", "1");
    intent.putIntegerArrayListExtra("chargeList", paramChargeInfo.chargeList);
    return intent;
  }
  
  /**
   * Returns null if either argument is null. Otherwise the extras are added to the given Intent,
   * which is then returned.
   */
  public static Intent write(ChargeInfo paramChargeInfo, Intent paramIntent) {
    if (paramChargeInfo == null || paramIntent == null)
      return null; 
    paramIntent.putExtra("gameId", paramChargeInfo.gameId);
    paramIntent.putExtra("channel", paramChargeInfo.channel);
    paramIntent.putExtra("sunchannel", paramChargeInfo.sunChannel);
    paramIntent.putExtra("appSecret", paramChargeInfo.appSecret);
    paramIntent.putExtra("uid", paramChargeInfo.uid);
    paramIntent.putExtra("username", paramChargeInfo.username);
    paramIntent.putExtra("orderId", paramChargeInfo.orderId);
    paramIntent.putExtra("amount", paramChargeInfo.amount);
    paramIntent.putExtra("productId", paramChargeInfo.productId);
    paramIntent.putExtra("productDesc", paramChargeInfo.productDesc);
    paramIntent.putExtra("productName", paramChargeInfo.productName);
    paramIntent.putExtra("roleId", paramChargeInfo.roleId);
    paramIntent.putExtra("roleName", paramChargeInfo.roleName);
    paramIntent.putExtra("serverId", paramChargeInfo.serverId);
    paramIntent.putExtra("serverName", paramChargeInfo.serverName);
    paramIntent.putExtra("payHost", paramChargeInfo.payHost);
    // When isLdCoinRecharge is null, any LdCoinRecharge extra already in the Intent is left as it
    // was.
    if (paramChargeInfo.isLdCoinRecharge != null)
      paramIntent.putExtra("LdCoinRecharge", paramChargeInfo.isLdCoinRecharge); 
    // A null or empty chargeList is replaced by the default list, ChargeInfo$1 or ChargeInfo$2,
    // chosen by ScreenFitUtils.isFileExists(). This also changes the ChargeInfo passed in.
    if (paramChargeInfo.chargeList == null || paramChargeInfo.chargeList.size() == 0) {
      if (ScreenFitUtils.isFileExists()) {
        paramChargeInfo.chargeList = new ArrayList<Integer>(java.util.Arrays.asList(7, 1, 3));
      } else {
        paramChargeInfo.chargeList = new ArrayList<Integer>(java.util.Arrays.asList(3, 1, 7));
      } 
    } 
    paramIntent.putIntegerArrayListExtra("chargeList", paramChargeInfo.chargeList);
    return paramIntent;
  }
  
  /**
   * One "name:value" line per string field. Null fields print as "null". chargeList,
   * isLdCoinRecharge and the coupon and order fields are not included.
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
