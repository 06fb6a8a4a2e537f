/*
 * Captures a checked state when built and applies it to the SwitchButton when run, so a posted or
 * delayed run sets the value chosen when it was created.
 */
package com.jd.vehicelmanager.cview;

class SwitchCheckRunnable implements Runnable {
    final SwitchButton switchButton;
    private final boolean checked;

    SwitchCheckRunnable(SwitchButton switchButton, boolean checked) {
        this.switchButton = switchButton;
        this.checked = checked;
    }

    @Override
    public void run() {
        switchButton.setChecked(checked);
    }
}
