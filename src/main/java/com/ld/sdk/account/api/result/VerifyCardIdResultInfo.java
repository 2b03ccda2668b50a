/*
 * ID check response; success needs code 200 and a data object holding the adult and auth status
 * flags.
 */
package com.ld.sdk.account.api.result;

public class VerifyCardIdResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {
        public int isadult;
        public int authstatus;
    }
}
