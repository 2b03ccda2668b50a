/*
 * Callback receiving a result code, a message and a list of strings.
 */
package com.ld.sdk.account.listener;

import java.util.List;

public interface UploadImageListListener {
    void callBack(int result, String msg, List<String> list);
}
