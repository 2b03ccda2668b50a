/*
 * Preset charge list 3, 1, 7 that startCharge uses when ScreenFitUtils.isFileExists() is false.
 */
package com.ld.sdk;

import java.util.ArrayList;

class ChargeListAlternate extends ArrayList<Integer> {
    ChargeListAlternate() {
        add(3);
        add(1);
        add(7);
    }
}
