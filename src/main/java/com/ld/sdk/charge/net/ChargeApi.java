/*
 * Sends the payment backend's HTTP requests and parses its order reply. Each request method fills
 * a HashMap of form parameters and runs it through HttpClient. It returns the raw response body,
 * or null for a null response, a non-200 status or any caught exception. Most methods also add a
 * time parameter and a DigestUtil.hash over a concatenation ending in chargeInfo.appSecret.
 * parseOrder turns the body from createOrder into a ChargeInfo.Order, handing the tags it does not
 * know to a CouponListParser. The later payment calls read the billNo of that stored order.
 */
package com.ld.sdk.charge.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.CodecUtil;
import com.ld.sdk.charge.util.DigestUtil;
import com.ld.sdk.charge.util.http.HttpClient;
import com.ld.sdk.charge.util.http.HttpRequest;
import com.ld.sdk.charge.util.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ChargeApi {

    /**
     * Created on first use and then shared; the Context of that first call is the one kept.
     */
    private static ChargeApi instance;
    private Context context;

    private ChargeApi(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their Context argument and return the existing instance.
     */
    public static ChargeApi getInstance(Context context) {
        if (instance == null)
            instance = new ChargeApi(context);
        return instance;
    }


    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // Also true while a connection is still being set up; false when there is no active
        // network.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Walks the pull-parser events. Scalar order fields are set only after the order-starting tag
     * has created the order, and other start tags and every end tag go to the coupon parser. Any
     * exception, such as a non-numeric state, isldpay or ldbit_realamount, is caught and printed,
     * and whatever order was built so far is returned. For null or blank input the result is null.
     */
    public ChargeInfo.Order parseOrder(String xml) {
        CouponListParser couponListParser = new CouponListParser(this);
        ChargeInfo.Order order = null;
        ByteArrayInputStream is = null;
        try {
            if (xml != null && !xml.trim().equals("")) {
                is = new ByteArrayInputStream(xml.getBytes());
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "utf-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Text and document events have no name, which is why every branch below
                    // checks for null.
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (name != null && "".trim().equals(name)) {
                                order = new  ChargeInfo.Order();

                            } else if (name != null && "state".trim().equals(name)) {
                                if (order != null) {
                                    order.state = Integer.valueOf(parser.nextText());
                                }
                            } else if (name != null && "billno".trim().equals(name)) {
                                if (order != null) {
                                    order.billNo = parser.nextText();
                                }
                            } else if (name != null && "ldbit".trim().equals(name)) {
                                if (order != null) {
                                    order.totalCoins = parser.nextText();
                                }
                            } else if (name != null && "realamount".trim().equals(name)) {
                                if (order != null) {
                                    order.realamount = parser.nextText();
                                }
                            } else if (name != null && "isldpay".trim().equals(name)) {
                                if (order != null) {
                                    order.isldpay = Integer.valueOf(parser.nextText());
                                }
                            } else if (name != null && "ldbit_realamount".trim().equals(name)) {
                                if (order != null) {
                                    order.ldbit_realamount = Integer.valueOf(parser.nextText());
                                }
                            } else {
                                // The coupon parser ignores tags it does not recognise, so unknown
                                // order tags are dropped there.
                                couponListParser.onStartTag(name, parser);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            couponListParser.onEndTag(name, parser);
                            break;
                    }
                    // Fields read with nextText have already been advanced to their end tag, so
                    // next() steps past it and those end tags never reach onEndTag.
                    eventType = parser.next();
                }
            }
            // Stays null when the reply had no couponlist tag.
            order.couponsList = couponListParser.getCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return order;
    }

    /**
     * 创建订单
     */
    public String createOrder(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            // The same time value goes out as a parameter and into verify, so both must come from
            // this single format call.
            String time = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("gameName", chargeInfo.gameId);
            params.put("time", time);
            params.put("", "4");

            // Only productName is URL-encoded, with the one-argument URLEncoder.encode, which uses
            // the platform default charset. The other values are joined as they are.
            String allParam = "userid=" + chargeInfo.uid + "&userName=" + chargeInfo.username + "&productName=" + URLEncoder.encode(chargeInfo.productName) + "&amount=" + chargeInfo.amount + "&serverID=" + chargeInfo.serverId + "&roleID=" + chargeInfo.roleId + "&game_order_id=" + chargeInfo.orderId;

            String auth = CodecUtil.encode(allParam.getBytes());
            // Concatenation order auth, time, appSecret must match the server's check.
            String ver = auth + time + chargeInfo.appSecret;
            params.put("verify", DigestUtil.hash(ver.getBytes()));
            params.put("auth", auth);
            // Platform is always channel and sunChannel joined by an underscore, the same form
            // every signed call here uses.
            params.put("platform", chargeInfo.channel + "_" + chargeInfo.sunChannel);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unsigned lookup by billno and game name, with no time or hash parameter.
     */
    public String queryOrder(String billno, String game) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("billno", billno);
            params.put("gameName", game);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same unsigned pattern as queryOrder, adding the coupon's billno.
     */
    public String useCoupon(String billno, String coupon_billno, String game) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("billno", billno);
            params.put("coupon_billno", coupon_billno);
            params.put("gameName", game);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs info.order already set, since billNo is read from it. The sign covers billNo,
     * platform, time, tradeType and appSecret in that order. ldbitpay and coupon_id are sent but
     * left out of the sign.
     */
    public String requestWxPay(ChargeInfo info) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            String time = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("gameName", info.gameId);
            params.put("tradeType", info.tradeType);
            params.put("billno", info.order.billNo);
            params.put("", "1");
            params.put("wcver", "1");
            params.put("ldbitpay", info.isLdBitGroup?"1":"0");
            String plat = info.channel + "_" + info.sunChannel;
            params.put("platform", plat);
            params.put("time", time);
            // coupon_id is added only when a coupon was chosen.
            if (info.couponsId != null) {
                params.put("coupon_id", info.couponsId);
            }
            String sign = DigestUtil.hash((info.order.billNo + plat + time + info.tradeType + info.appSecret).getBytes());
            params.put("sign", sign);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same parameters and sign order as requestWxPay without wcver. tradeType, set by PayThread
     * before the call, is part of the signed text.
     */
    public String requestPayOther(ChargeInfo info) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            String time = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("gameName", info.gameId);
            params.put("tradeType", info.tradeType);
            params.put("billno", info.order.billNo);
            params.put("", "1");
            String plat = info.channel + "_" + info.sunChannel;
            params.put("platform", plat);
            params.put("time", time);
            params.put("ldbitpay", info.isLdBitGroup?"1":"0");
            if (info.couponsId != null) {
                params.put("coupon_id", info.couponsId);
            }

            String sign = DigestUtil.hash((info.order.billNo +plat+ time+info.tradeType  + info.appSecret).getBytes());
            params.put("sign", sign);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * No tradeType here: the sign is hash(billNo + platform + time + appSecret).
     */
    public String submitCouponOrder(ChargeInfo info) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            String time = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("gameName", info.gameId);
            params.put("billno", info.order.billNo);
            String plat = info.channel + "_" + info.sunChannel;
            params.put("platform", plat);
            params.put("time", time);

            if (info.couponsId != null) {
                params.put("coupon_id", info.couponsId);
            }

            String sign = DigestUtil.hash((info.order.billNo + plat + time + info.appSecret).getBytes());
            params.put("sign", sign);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Like submitCouponOrder, but couponsId sits between time and appSecret in the signed text. If
     * couponsId is null, Java string concatenation puts the text null into the sign while no
     * coupon_id parameter is sent.
     */
    public String submitCouponOrderSigned(ChargeInfo info) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            String time = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("gameName", info.gameId);
            params.put("billno", info.order.billNo);
            String plat = info.channel + "_" + info.sunChannel;
            params.put("platform", plat);
            params.put("time", time);

            if (info.couponsId != null) {
                params.put("coupon_id", info.couponsId);
            }

            String sign = DigestUtil.hash((
                    info.order.billNo
                            + plat
                            + time
                            + info.couponsId
                            + info.appSecret).getBytes());
            params.put("sign", sign);
            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Called by OrderPollHandler once a second while polling. verify = hash(billNo + time +
     * appSecret), and the caller reads the body with Query.readXmlDataQuery.
     */
    public String queryOrderStatus(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(
                    PayHostConfig.getBaseUrl() + "");
            String time = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("billno", chargeInfo.order.billNo);
            params.put("platform", chargeInfo.channel + "_" + chargeInfo.sunChannel);
            params.put("gameName", chargeInfo.gameId);
            params.put("time", time);
            params.put("", "1");
            String ver = chargeInfo.order.billNo + time + chargeInfo.appSecret;
            params.put("verify", DigestUtil.hash(ver.getBytes()));

            request.setParams(params);
            HttpResponse response = HttpClient.execute(request);
            if (response == null
                    || response.getStatusCode() != 200) {
                return null;
            }
            return response.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
