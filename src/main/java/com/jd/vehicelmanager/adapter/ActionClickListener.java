/*
 * Click handler for an order row's action button that passes its bound order back to OrderAdapter
 * to start a request.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.ServiceDetail;

class ActionClickListener implements View.OnClickListener {
	
	final OrderAdapter adapter;
	private final ServiceDetail	order;

	ActionClickListener(OrderAdapter adapter, ServiceDetail order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		
		// Stock 15 goes to confirmReceipt, and every other value goes to deleteOrder.
		if (order.getStock() == 15){
			adapter.confirmReceipt(order);
		} else {
			adapter.deleteOrder(order);
		}
	}

}
