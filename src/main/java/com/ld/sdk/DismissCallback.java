/*
 * Declares a single no-argument dismiss hook for callers to invoke.
 */
package com.ld.sdk;

interface DismissCallback {
    void dismiss();
}
