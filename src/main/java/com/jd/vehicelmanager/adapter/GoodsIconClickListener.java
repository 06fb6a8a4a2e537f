/*
 * Receives taps on a goods icon and holds the GoodsAdapter that created it.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

class GoodsIconClickListener implements View.OnClickListener {

	final GoodsAdapter adapter;

	GoodsIconClickListener(GoodsAdapter goodsadapter) {
		adapter = goodsadapter;
		
	}

	@Override
	public void onClick(View v) {
	}
}
