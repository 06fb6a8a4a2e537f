/*
 * Runnable that calls invalidateSelf on one drawable, so a redraw can be requested through a
 * posted task.
 */
package com.weltetia.common.ui;

class InvalidateTask implements Runnable {
    final NinePatchImageDrawable drawable;

    InvalidateTask(NinePatchImageDrawable drawable) {
        this.drawable = drawable;
    }

    public void run() {
        drawable.invalidateSelf();
    }

}
