/*
 * Runnable whose only job is to call show() on the given DialogController, so the show runs on
 * whichever thread executes it.
 */
package com.weltetia.common.location;

import com.weltetia.common.ui.DialogController;

class DialogShowTask implements Runnable {

    final LocationManager2 manager;

    private final DialogController dialog;

    DialogShowTask(LocationManager2 manager, DialogController dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
