/*
 * Preset charge list 7, 1, 3 that startCharge uses when ScreenFitUtils.isFileExists() is true.
 */
package com.ld.sdk;

import java.util.ArrayList;

class ChargeListPrimary extends ArrayList<Integer> {
    ChargeListPrimary() {
        add(7);
        add(1);
        add(3);
    }
}
