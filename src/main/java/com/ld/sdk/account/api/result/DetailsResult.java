/*
 * Response holding a code, a message and titled entries with an amount and a time.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class DetailsResult {
    public int code;
    public String message;
    public List<Item> data;

    public static class Item {
        public String title;
        public String amount;
        public long time;
    }
}
