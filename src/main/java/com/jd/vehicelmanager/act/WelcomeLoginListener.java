package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.c;
import jd.wjlogin_sdk.b.d;

/**
 * All three callbacks are empty, so this listener reacts to nothing.
 */
class WelcomeLoginListener implements c {
    final WelcomeActivity activity;

    WelcomeLoginListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(d result) {
    }

    @Override
    public void a(String message) {
    }
}
