/*
 * Scrolls scrollView to the far right edge of selectedLayout's content. Example: content 900 px
 * wide in a 600 px view gives offset 300.
 */
package com.jd.vehicelmanager.act;

class AlbumScrollRunnable implements Runnable {
    final AlbumActivity activity;
    
    AlbumScrollRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int last = this.activity.selectedLayout.getMeasuredWidth();
        int offset = last - this.activity.scrollView.getWidth();
        // If the content fits in the view, the offset is zero or negative and no scroll happens.
        if (offset > 0) {
            this.activity.scrollView.smoothScrollTo(offset, 0);
        }
    }
}
