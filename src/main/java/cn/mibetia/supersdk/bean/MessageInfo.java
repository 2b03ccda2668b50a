/*
 * Serializable message text with display settings. It is used as BillData's popup, where
 * parseBillData fills all four fields from the popup object, and as InitData's notice.
 * Serializable is needed because InitData is serialized along with it.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 跑马灯/弹窗消息
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msg;
    /** 0 滚动一次, 其他为重复滚动 */
    private int displayMode;
    /**
     * displaySeconds and repeatCount default to 0 when not set.
     */
    private int displaySeconds;
    private int repeatCount;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplaySeconds() {
        return displaySeconds;
    }

    public void setDisplaySeconds(int displaySeconds) {
        this.displaySeconds = displaySeconds;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public String toString() {
        return "MessageInfo{msg='" + msg + "', displayMode=" + displayMode + ", displaySeconds=" + displaySeconds
                + ", repeatCount=" + repeatCount + "}";
    }
}
