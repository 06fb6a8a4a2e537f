/*
 * Click handler for the detail button that asks OrderAdapter to request the full record for its
 * bound order.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.ServiceDetail;

class DetailClickListener implements View.OnClickListener {
	
	final OrderAdapter adapter;
	private final ServiceDetail	order;

	DetailClickListener(OrderAdapter adapter, ServiceDetail order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		adapter.loadOrderDetail(this.order);
	}

}
