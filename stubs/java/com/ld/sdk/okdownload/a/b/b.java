// Replaces the repackaged OkDownload's ResumeFailedCause (com.liulishuo.okdownload.core.cause).
package com.ld.sdk.okdownload.a.b;

public enum b {
    RESPONSE_RANGE_IGNORED
}
