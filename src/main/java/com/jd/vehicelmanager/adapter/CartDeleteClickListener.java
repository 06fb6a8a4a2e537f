package com.jd.vehicelmanager.adapter;

import android.view.View;

import java.math.BigDecimal;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.util.Logger;

/**
 * Removes one cart item and keeps the shared total and id set in StoreIntroActivity in step with
 * the list.
 */
class CartDeleteClickListener implements View.OnClickListener {

	final CartAdapter adapter;
	private final CarInfo cartItem;

	CartDeleteClickListener(CartAdapter adapter, CarInfo cartItem) {
		this.adapter = adapter;
		this.cartItem = cartItem;
	}

	@Override
	public void onClick(View v) {
		StatService.onEvent(adapter.context, "deleteshopcartitem", "删除购物车中的服务", 1);
		Logger.info("info", "==========删除的 itemId=====" + cartItem.getCreatedAt());
		// Removes the first element equal to the item.
		adapter.carts.remove(cartItem);
		StoreIntroActivity.shoppingServiceIds.remove("" + cartItem.getCreatedAt());
		// getFuel must parse as a decimal. Null or non-numeric text throws after the item and its
		// id are already removed.
		StoreIntroActivity.shoppingTotalPrice = new BigDecimal(String.valueOf(StoreIntroActivity.shoppingTotalPrice)).subtract(new BigDecimal(cartItem.getFuel())).doubleValue();
		adapter.totalView.setText("总计:¥" + StoreIntroActivity.shoppingTotalPrice);
		adapter.notifyDataSetChanged();
		if (adapter.carts.size() == 0) {
			adapter.popup.dismiss();
			// Resets the total to exactly 0 when the cart empties.
			StoreIntroActivity.shoppingTotalPrice = 0;
			adapter.totalView.setText("总计:¥" + StoreIntroActivity.shoppingTotalPrice);
		}
	}
}
