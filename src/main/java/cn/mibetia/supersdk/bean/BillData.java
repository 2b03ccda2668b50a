/*
 * Carries one anti-addiction check result as parsed by RechargeRequest.parseBillData: the status
 * code, heartbeat interval, texts to show, an optional popup and two countdowns. All fields are
 * plain and mutable, and only exitCountdown starts from a non-zero default.
 */
package cn.mibetia.supersdk.bean;

/**
 * 防沉迷检查结果 (191209 / 191210)
 * <p>
 * status: 0 无限制, 1 受限可玩(定时提醒/强退), 2 禁止游戏, 3 支付前需实名
 */
public class BillData {

    /**
     * In login mode RechargeRequest reduces this to 0 or 1 when it stores it on the user.
     */
    private int status;
    /** 心跳间隔(秒), 0 表示未下发 */
    private long heartbeat;
    private int mode;
    private String title;
    private String msg;
    /**
     * Filled from the response key exitmsg.
     */
    private String exitMsg;
    /**
     * Null when the response carried no popup object.
     */
    private MessageInfo popupInfo;
    /** 弹窗倒计时(秒) */
    private long popupCountdown;
    /** 强退倒计时(秒), -1 表示不强退 */
    private long exitCountdown = -1;
    /**
     * True only when the response's tourist field was 1.
     */
    private boolean tourist;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(long heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExitMsg() {
        return exitMsg;
    }

    public void setExitMsg(String exitMsg) {
        this.exitMsg = exitMsg;
    }

    public MessageInfo getPopupInfo() {
        return popupInfo;
    }

    public void setPopupInfo(MessageInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    public long getPopupCountdown() {
        return popupCountdown;
    }

    public void setPopupCountdown(long popupCountdown) {
        this.popupCountdown = popupCountdown;
    }

    public long getExitCountdown() {
        return exitCountdown;
    }

    public void setExitCountdown(long exitCountdown) {
        this.exitCountdown = exitCountdown;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    @Override
    public String toString() {
        // Strings are printed in single quotes. popupInfo is printed through MessageInfo's own
        // toString, or as null when there was no popup.
        return "BillData{status=" + status + ", heartbeat=" + heartbeat + ", mode=" + mode + ", title='" + title
                + "', msg='" + msg + "', exitMsg='" + exitMsg + "', popupInfo=" + popupInfo + ", popupCountdown="
                + popupCountdown + ", exitCountdown=" + exitCountdown + ", tourist=" + tourist + "}";
    }
}
