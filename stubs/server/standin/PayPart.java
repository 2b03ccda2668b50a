/*
 * Stand-in for the channel pay server (part of StandInServer, under /pay/): keeps orders in memory
 * and answers "unpaid" until a test's own call marks an order paid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Billing stand-in under /pay/: the channel pay calls of ChargeApi (form POSTs, XML answers).
 * The request paths are not told apart; each call is recognised by its parameters. Orders stay
 * unpaid unless a test calls {@link #markPaid}.
 */
public class PayPart implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final StandInServer server;
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private int nextBill = 1;
    private String lastBillNo;

    static class Order {
        final String billNo;
        final Map<String, String> auth;
        boolean paid;

        Order(String billNo, Map<String, String> auth) {
            this.billNo = billNo;
            this.auth = auth;
        }
    }

    PayPart(StandInServer server) {
        this.server = server;
    }

    synchronized void reset() {
        orders.clear();
        nextBill = 1;
        lastBillNo = null;
    }

    /** The bill number of the latest order created. */
    public synchronized String lastBillNo() {
        return lastBillNo;
    }

    /** A field of the order's auth data (userid, amount, game_order_id ...), or null. */
    public synchronized String orderField(String billNo, String field) {
        Order o = orders.get(billNo);
        return o == null ? null : o.auth.get(field);
    }

    /** Marks an order paid, as the payer's bank would; false if there is no such order. */
    public synchronized boolean markPaid(String billNo) {
        Order o = orders.get(billNo);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/wxh5")) {
            wechatH5Page(exchange);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> p = parseForm(new String(StandInServer.readBody(exchange), UTF8));
        String xml;
        synchronized (this) {
            if (p.containsKey("auth")) {
                xml = createOrder(p);
            } else if (p.containsKey("wcver")) {
                xml = payOrder(p, "wx");
            } else if (p.containsKey("tradeType")) {
                xml = payOrder(p, "ali");
            } else if (p.containsKey("sign")) {
                xml = coinPay(p);
            } else if (p.containsKey("verify")) {
                xml = status(p);
            } else {
                StandInServer.respond(exchange, 400, "text/plain", "unknown pay call");
                return;
            }
        }
        StandInServer.respond(exchange, 200, "text/xml", xml);
    }

    private String createOrder(Map<String, String> p) {
        Map<String, String> auth;
        try {
            auth = parseForm(new String(Base64.getUrlDecoder().decode(p.get("auth")), UTF8));
        } catch (IllegalArgumentException e) {
            return "<order><state>-1</state></order>";
        }
        String amount = auth.get("amount");
        if (amount == null || !amount.matches("\\d+") || auth.get("userid") == null) {
            return "<order><state>-1</state></order>";
        }
        String billNo = "LD" + p.get("gameName") + "-" + (nextBill++);
        orders.put(billNo, new Order(billNo, auth));
        lastBillNo = billNo;
        return "<order><state>0</state><billno>" + billNo + "</billno><ldbit>0</ldbit><realamount>" + amount
                + "</realamount><isldpay>0</isldpay><ldbit_realamount>" + amount + "</ldbit_realamount></order>";
    }

    private String payOrder(Map<String, String> p, String kind) {
        Order o = orders.get(p.get("billno"));
        if (o == null) {
            return "<result><resultCode>1</resultCode><message>no such order</message></result>";
        }
        String base = server.url() + "/pay/";
        String scan = "wx".equals(kind) ? "weixin://wxpay/bizpayurl?pr=" + o.billNo : base + "aliqr?billno=" + o.billNo;
        String payUrl = "wx".equals(kind) ? base + "wxh5?billno=" + o.billNo : "alipays://platformapi/startapp?billno=" + o.billNo;
        return "<result><resultCode>0</resultCode><scanUrl>" + xmlEscape(scan) + "</scanUrl><payUrl>" + xmlEscape(payUrl)
                + "</payUrl><referer>" + xmlEscape(base) + "</referer><ldbitpay>" + p.get("ldbitpay") + "</ldbitpay></result>";
    }

    private String coinPay(Map<String, String> p) {
        Order o = orders.get(p.get("billno"));
        if (o == null) {
            return "<ldcoin><state>1</state><message>订单不存在</message></ldcoin>";
        }
        if (!o.paid) {
            return "<ldcoin><state>1</state><message>余额不足，支付未完成</message></ldcoin>";
        }
        return "<ldcoin><state>0</state><message>支付成功</message></ldcoin>";
    }

    private String status(Map<String, String> p) {
        Order o = orders.get(p.get("billno"));
        return "<query><state>" + (o != null && o.paid ? 0 : 1) + "</state></query>";
    }

    /** The WeChat H5 cashier page: needs the Referer, then hands over to the WeChat app. */
    private void wechatH5Page(HttpExchange exchange) throws IOException {
        String referer = exchange.getRequestHeaders().getFirst("Referer");
        if (referer == null || referer.isEmpty()) {
            StandInServer.respond(exchange, 403, "text/html", "<html><body>referer required</body></html>");
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String target = "weixin://wap/pay?" + (query == null ? "" : query);
        StandInServer.respond(exchange, 200, "text/html",
                "<html><body><script>location.href='" + target + "';</script></body></html>");
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<String, String>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    private static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
