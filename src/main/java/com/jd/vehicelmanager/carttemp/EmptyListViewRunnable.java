/*
 * Runnable that only keeps a reference to an ExtendedListView; running it has no effect.
 */
package com.jd.vehicelmanager.carttemp;

class EmptyListViewRunnable implements Runnable {
    final ExtendedListView listView;

    EmptyListViewRunnable(ExtendedListView targetView) {
        listView = targetView;
    }

    @Override
    public void run() {
        // Intentionally does nothing.
    }
}
