/*
 * A Binder that carries a FlyingBallService, so whoever holds the binder reaches the service
 * through getService.
 */
package com.ld.sdk.account.ui.floatview;

import android.os.Binder;

public class FlyingBallBinder extends Binder {
    private final FlyingBallService service;

    public FlyingBallBinder(FlyingBallService service) {
        this.service = service;
    }

    public FlyingBallService getService() {
        return service;
    }
}
