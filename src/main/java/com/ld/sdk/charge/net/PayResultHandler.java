/*
 * Turns a PayThread's server response into the next payment step. Code -100 only shows the
 * progress dialog. Every other code first checks the cancelled flag set by CancelListener, then
 * dismisses the dialog, then parses msg.obj as a string: codes 1 to 4 go through Result parsers
 * and 5 and 6 through LdCoinResult. Codes 2 and 4 hand a scan URL to the callback, 1 and 3 start
 * WeiXinPayImpl or AlipayImpl, and 5 and 6 build LdCoinPayImpl or LdCoinWebPayImpl.
 */
package com.ld.sdk.charge.net;

import android.os.Handler;
import android.os.Message;

import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.entry.Result;
import com.ld.sdk.charge.impl.AlipayImpl;
import com.ld.sdk.charge.impl.LdCoinPayImpl;
import com.ld.sdk.charge.impl.LdCoinWebPayImpl;
import com.ld.sdk.charge.impl.WeiXinPayImpl;
import com.ld.sdk.charge.ui.LdBitDialog;
import com.ld.sdk.charge.util.ToastUtil;

class PayResultHandler extends Handler {
  final PayThread controller;
  
  PayResultHandler(PayThread controller) {
    this.controller = controller;
  }
  
  @Override
  public void handleMessage(Message msg) {
    Result result;
    LdCoinResult ldCoinResult;
    // The show request is honoured even after cancellation, because this branch returns before the
    // cancelled check.
    if (msg.what == -100) {
      if (this.controller.progressDialog != null)
        this.controller.progressDialog.show(); 
      return;
    } 
    // A cancelled request stops here without dismissing the dialog or reporting anything.
    if (this.controller.cancelled)
      return; 
    PayThread payThread = this.controller;
    payThread.dismissDialog(payThread.progressDialog);
    // A null payload is reported in a toast and parsing is skipped; the dialog has already been
    // dismissed at this point.
    if (msg.obj == null) {
      ToastUtil.show(this.controller.activity, "网络连接失败，请检查网络设置");
      return;
    } 
    switch (msg.what) {
      // Codes not listed do nothing beyond the dialog dismissal above.
      default:
        return;
      // Unlike code 3, this path requires scanUrl and reports through the callback instead of
      // starting a payment. A null callback ends the branch silently.
      case 4:
        result = Result.readXmlDataAlipay(msg.obj.toString());
        if (result == null || result.scanUrl == null) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，服务器数据错误，如需帮助请联系客服!");
          return;
        } 
        if (result.resultCode != 0) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，订单错误，如需帮助请联系客服!");
          return;
        } 
        if (this.controller.callback == null)
          return; 
        this.controller.callback.paySCanStart(result.scanUrl, msg.what, this.controller.chargeInfo.isLdBitGroup);
        return;
      case 3:
        result = Result.readXmlDataAlipay(msg.obj.toString());
        if (result == null) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，服务器数据错误，如需帮助请联系客服!");
          return;
        } 
        if (result.resultCode != 0) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，订单错误，如需帮助请联系客服!");
          return;
        } 
        (new AlipayImpl(this.controller.activity, result, this.controller.callback)).pay();
        return;
      case 2:
        result = Result.readXmlDataWx(msg.obj.toString());
        if (result == null || result.scanUrl == null) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，服务器数据错误，如需帮助请联系客服!");
          return;
        } 
        if (result.resultCode != 0) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，订单错误，如需帮助请联系客服!");
          return;
        } 
        if (this.controller.callback == null)
          return; 
        this.controller.callback.paySCanStart(result.scanUrl, msg.what, this.controller.chargeInfo.isLdBitGroup);
        return;
      case 1:
        result = Result.readXmlDataWx(msg.obj.toString());
        if (result == null) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，服务器数据错误，如需帮助请联系客服!");
          return;
        } 
        if (result.resultCode != 0) {
          LdBitDialog.showMessage(this.controller.activity, "对不起，订单错误，如需帮助请联系客服!");
          return;
        } 
        // A false result from pay() is shown to the user as an error dialog.
        if (!(new WeiXinPayImpl(this.controller.activity, result, this.controller.callback)).pay())
          LdBitDialog.showMessage(this.controller.activity, "找不到云帆支付插件，微信支付失败！"); 
        return;
      case 6:
        ldCoinResult = LdCoinResult.readXmlData(msg.obj.toString());
        new LdCoinWebPayImpl(this.controller.activity, this.controller.chargeInfo.gameId, ldCoinResult, this.controller.callback);
        return;
      // Code 5 breaks out of the switch so that the LdCoinPayImpl code after it runs; every other
      // case returns inside the switch.
      case 5:
        break;
    } 
    ldCoinResult = LdCoinResult.readXmlData(msg.obj.toString());
    new LdCoinPayImpl(this.controller.activity, this.controller.chargeInfo.gameId, ldCoinResult, this.controller.callback);
  }
}
