package com.ld.sdk.account.entry.info;

import java.util.List;

/**
 * VIP data handed to VipInfoListener.
 */
public class VipInfo {
    /** Notices of VIP level-ups not yet shown to the user. */
    public List<String> vipup;
}
