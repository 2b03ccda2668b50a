/*
 * Robolectric tests of the pay screen against a StandInServer with pay and account paths. setUp
 * points PayHostConfig and ApiConfig at the server, calls SdkApiImpl.startCharge from a plain
 * Activity with a Recorder as callback, and keeps the intent it started. The first test checks
 * that intent and the order request. The others build ChargeActivity from it without its
 * lifecycle, give it an order created on the server, call its pay, fail and close entry points
 * directly, and check dialogs by title along with the Recorder's last callback.
 */
package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.SdkApiImpl;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.net.ChargeApi;
import com.ld.sdk.charge.net.PayHostConfig;
import com.qmsy.ld.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

/**
 * The pay screen against the billing stand-in. ChargeActivity.onCreate stops at findViews (blank
 * resource type), so the later steps run on the screen as the intent builds it, without onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargePayTest {
    private static StandInServer server;

    private Activity game;
    private Recorder recorder;
    private Intent chargeIntent;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.reset();
        PayHostConfig.setHost(server.url() + "/pay/");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new Recorder();
        ApiConfig.getInstance().setHostUrl(server.url() + "/account/");
        SdkApiImpl.startCharge(game, "1001", "1", "1", "secret", "player1", "sess-1", payInfo(), recorder);
        // The intent startCharge launched; every test takes its pay parameters from it.
        chargeIntent = shadowOf(game).getNextStartedActivity();
    }

    /** What the game passes to LdSdkManger.showChargeView; amount in fen. */
    private static LdPayInfo payInfo() {
        LdPayInfo info = new LdPayInfo();
        info.orderId = "game-order-7";
        info.amount = "600";
        info.productId = "p6";
        info.productDesc = "60钻石";
        info.productName = "钻石";
        info.roleId = "r1";
        info.roleName = "role";
        info.serverId = "s1";
        info.serverName = "一服";
        return info;
    }

    @Test
    public void payFlowStopsWhereTheBlankStringsAre() {
        assertEquals(ChargeActivity.class.getName(), chargeIntent.getComponent().getClassName());
        assertEquals("sess-1", chargeIntent.getStringExtra("uid"));
        assertEquals("600", chargeIntent.getStringExtra("amount"));
        // The pay type codes 5 and 7 used with onPayClick in later tests appear in this list.
        assertEquals(Arrays.asList(5, 3, 1, 7), chargeIntent.getIntegerArrayListExtra("chargeList"));

        // The screen's first step: the views are looked up with a blank resource type.
        try {
            Robolectric.buildActivity(ChargeActivity.class, chargeIntent).create();
            fail("ChargeActivity opened");
        } catch (RuntimeException e) {
            assertTrue(stackHas(e, "findViews"));
        }

        // The order request itself reaches the billing server, but its answer has no blank root tag.
        ChargeInfo info = ChargeInfo.read(chargeIntent);
        // createOrder returns the raw XML answer; the bill number the server recorded lets the
        // test check the game order id and amount it received.
        String answer = ChargeApi.getInstance(game).createOrder(info);
        String billNo = server.pay.lastBillNo();
        assertNotNull(billNo);
        assertEquals("game-order-7", server.pay.orderField(billNo, "game_order_id"));
        assertEquals("600", server.pay.orderField(billNo, "amount"));
        assertTrue(answer.contains("<state>0</state>"));
        // parseOrder gives null for this answer, which is why screenWithOrder builds the Order by
        // hand from lastBillNo.
        assertNull(ChargeApi.getInstance(game).parseOrder(answer));
    }

    @Test
    public void scanPayShowsTheQrPageAndPollsUntilTheOrderIsPaid() throws Exception {
        ChargeActivity screen = screenWithOrder();
        String billNo = screen.chargeInfo.order.billNo;

        // Type 7 opens the QR dialog at once, and its countdown text starts at 120 seconds.
        screen.onPayClick(7, true);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("120 秒后刷新二维码，", ((TextView) qr.findViewById(R.id.qecode_time)).getText().toString());
        // ZXing decodes the QR bitmap to get the payload URL: the server's qrcodepay path with a
        // token parameter and &ldbitpay=1 at the end.
        String payload = decodeQr(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qecode_img)).getDrawable()).getBitmap());
        String prefix = server.url() + "/pay/qrcodepay?token=";
        assertTrue(payload, payload.startsWith(prefix) && payload.endsWith("&ldbitpay=1"));
        // The 11 characters cut from the end are the length of "&ldbitpay=1"; what lies between is
        // URL-safe Base64 of the bill number, a number and two zeros joined by underscores.
        String token = new String(Base64.decode(payload.substring(prefix.length(), payload.length() - 11), Base64.URL_SAFE), "UTF-8");
        assertTrue(token, token.matches(billNo + "_\\d+_0_0"));

        // Three seconds pass with the order unpaid: the QR dialog must stay the latest dialog and
        // no callback may fire.
        idle(3000);
        assertEquals(qr, ShadowDialog.getLatestDialog());
        assertEquals(0, recorder.calls);

        // Once the server marks the bill paid, the screen must close the QR dialog and show the
        // success dialog; only its confirm fires the callback, with code 0, the bill number and
        // the game order id.
        server.pay.markPaid(billNo);
        Dialog success = waitForDialog("支付成功");
        assertFalse(qr.isShowing());
        success.findViewById(R.id.confirm_btn).performClick();
        assertEquals(1, recorder.calls);
        assertEquals(0, recorder.code);
        assertEquals(billNo, recorder.rsno);
        assertEquals("game-order-7", recorder.productId);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void coinPayShowsTheServersAnswerAndPaysOnceTheOrderIsMarked() throws Exception {
        ChargeActivity screen = screenWithOrder();
        // Type 5 first shows a confirm dialog; confirming sends the payment, and with the order
        // unpaid a dialog shows the server's message and no callback fires.
        screen.onPayClick(5, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Dialog refused = waitForDialog("提示");
        assertEquals("余额不足，支付未完成", ((TextView) refused.findViewById(R.id.content_tv)).getText().toString());
        refused.findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, recorder.calls);

        // After markPaid the same steps reach the success dialog, whose confirm reports code 0
        // with the success text as message.
        server.pay.markPaid(screen.chargeInfo.order.billNo);
        screen.onPayClick(5, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitForDialog("支付成功").findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, recorder.code);
        assertEquals("支付成功", recorder.message);
    }

    @Test
    public void weChatHandOffAndReturnWithoutPayingCancels() {
        ChargeActivity screen = screenWithOrder();
        PayWebViewClient client = new PayWebViewClient(screen);
        // An http URL is left to the WebView; the other scheme is taken over and opened with an
        // ACTION_VIEW intent for result with request code 8888.
        assertFalse(client.shouldOverrideUrlLoading(null, server.url() + "/pay/wxh5?billno=x"));
        assertTrue(client.shouldOverrideUrlLoading(null, "weixin://wap/pay?billno=" + screen.chargeInfo.order.billNo));
        ShadowActivity.IntentForResult toWeChat = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, toWeChat.intent.getAction());
        assertEquals("weixin", toWeChat.intent.getData().getScheme());
        assertEquals(8888, toWeChat.requestCode);

        // Coming back with RESULT_CANCELED brings up a question dialog; cancel_pay_btn reports
        // code 2, closes it and finishes the screen.
        shadowOf(screen).receiveResult(toWeChat.intent, Activity.RESULT_CANCELED, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.cancel_pay_btn).performClick();
        assertEquals(2, recorder.code);
        assertFalse(ask.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeAsksBeforeCancelling() {
        ChargeActivity screen = screenWithOrder();
        // The first close is dismissed with cancel_btn and must leave the screen open with no
        // callback; the second is confirmed and reports code 2 once.
        new CloseClickListener(screen).onClick(null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cancel_btn).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0, recorder.calls);
        assertFalse(screen.isFinishing());

        new CloseClickListener(screen).onClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(1, recorder.calls);
        assertEquals(2, recorder.code);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOrderStateWithoutItsOwnCaseStillReportsFailure() {
        ChargeActivity screen = screenWithOrder();
        // State 1 with an empty message still shows a failure dialog, whose confirm reports code 1
        // with a message naming the game order id.
        screen.payFail(1, "");
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        fail.findViewById(R.id.confirm_btn).performClick();
        assertEquals(1, recorder.code);
        assertTrue(recorder.message.contains("orderId:game-order-7"));
    }

    /** The pay screen as opened by showPay, holding an order the stand-in created. */
    private ChargeActivity screenWithOrder() {
        // get() returns the activity without onCreate, so chargeInfo and the order are set by
        // hand; the order is created on the server so that markPaid and pay requests find the
        // bill.
        ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class, chargeIntent).get();
        screen.chargeInfo = ChargeInfo.read(chargeIntent);
        ChargeApi.getInstance(screen).createOrder(screen.chargeInfo);
        screen.chargeInfo.order = new ChargeInfo.Order();
        screen.chargeInfo.order.billNo = server.pay.lastBillNo();
        return screen;
    }

    private static void idle(long millis) throws InterruptedException {
        // Each 500 ms step moves the looper clock forward and sleeps 30 ms of real time so
        // background replies can arrive; millis is rounded up to whole steps, so 1200 gives 3
        // steps.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    private static Dialog waitForDialog(String title) throws InterruptedException {
        // Up to 40 rounds of 500 ms, 20 seconds of looper time, each checking only the latest
        // dialog for a showing title_tv with that text.
        for (int i = 0; i < 40; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : (TextView) d.findViewById(R.id.title_tv);
            if (t != null && d.isShowing() && title.equals(t.getText().toString())) {
                return d;
            }
            idle(500);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills row-major ARGB values with stride w, the layout RGBLuminanceSource
        // takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static boolean stackHas(Throwable e, String method) {
        // The whole cause chain is walked, because the exception from create may arrive wrapped; a
        // frame counts only if it is the named ChargeActivity method and its throwable is a
        // NullPointerException.
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement el : t.getStackTrace()) {
                if (el.getClassName().equals(ChargeActivity.class.getName()) && el.getMethodName().equals(method)
                        && t instanceof NullPointerException) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts calls and keeps the last arguments, token aside; code starts at -100 so no callback
     * can be told apart from codes 0, 1 and 2 seen in the tests.
     */
    static class Recorder implements PayCallback {
        int calls;
        int code = -100;
        String rsno;
        String productId;
        String message;

        @Override
        public void callback(int code, String rsno, String productId, String token, String message) {
            this.calls++;
            this.code = code;
            this.rsno = rsno;
            this.productId = productId;
            this.message = message;
        }
    }
}
