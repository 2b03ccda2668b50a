/*
 * Response whose data holds package lists split into received and unreceived, both typed as
 * ReceivedlistBean. Each bean carries the package ids, remaining count, names, code and
 * descriptive texts.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class PackageResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        // Success needs both code 200 and a data object, so callers can read data itself without a
        // null check; its lists may still be null.
        return code == 200 && data != null;
    }

    public static class DataBean {
        public List<ReceivedlistBean> receivedlist;
        public List<ReceivedlistBean> unreceivedlist;

        public static class ReceivedlistBean {
            public int id;
            public int gameid;
            public int unusedAmount;
            public String gameName;
            public String packageName;
            public String packageCode;
            public String packageDesc;
            public String packageContent;
            public String packageFunction;
            public String packageSltUrl;

            public ReceivedlistBean() {
            }
        }
    }
}
