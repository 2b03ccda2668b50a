/*
 * Serializable holder for one anti-addiction prompt. Besides title and message it records the
 * user's openId, a type code, flags for tourist, background and retry, and an extra string.
 * Everything is set through setters, with no validation.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 防沉迷提示信息, 应用在后台时保存, 回到前台再展示
 */
public class FCMInfo implements Serializable {

    /**
     * The fixed id keeps stored copies readable after fields are added; changing or removing a
     * field's type breaks reading older copies.
     */
    private static final long serialVersionUID = 1L;

    private String openId;
    private String title;
    private String msg;
    private int type;
    private boolean tourist;
    /**
     * Defaults to false until setBackground is called.
     */
    private boolean background;
    private boolean retryEnabled;
    /**
     * The only field left out of toString.
     */
    private String extra;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Prints every field except extra, with strings in single quotes.
        return "FCMInfo{openId='" + openId + "', title='" + title + "', msg='" + msg + "', type=" + type
                + ", tourist=" + tourist + ", background=" + background + ", retryEnabled=" + retryEnabled + "}";
    }
}
