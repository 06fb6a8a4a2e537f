/*
 * On click, takes the path at the stored position in the adapter's imagePaths and passes it, with
 * the adapter's editable flag, to the activity's removePhoto.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final int position;

    ImageDeleteClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.removePhoto(adapter.imagePaths.get(position), adapter.editable);
    }
}
