/*
 * Click listener that GoodsAdapter2 attaches to each goods image, keeping a reference to that
 * adapter.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

class GoodsImageClickListener implements View.OnClickListener {
    final GoodsAdapter2 adapter;

    GoodsImageClickListener(GoodsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
