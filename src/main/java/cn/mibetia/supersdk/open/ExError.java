/*
 * Immutable error holding a numeric code and a message; a null message becomes "", so getMsg never
 * returns null.
 */
package cn.mibetia.supersdk.open;

/**
 * 请求错误
 */
public class ExError {

    private final int code;
    private final String msg;

    public ExError(int code, String msg) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ExError{code=" + code + ", msg='" + msg + "'}";
    }
}
