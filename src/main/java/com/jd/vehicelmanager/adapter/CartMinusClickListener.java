/*
 * Click handler for the minus control on a real-order cart row. It lowers the count shown in the
 * label by one, never below 1, and copies the result into the CarOrder through setNum.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.util.Logger;

class CartMinusClickListener implements OnClickListener {
	final ShoppingCartAdapter adapter;

	private final ShoppingCartAdapter.CartViewHolder holder;
	private final CarOrder item;

	CartMinusClickListener(ShoppingCartAdapter shoppingCartAdapter,
			ShoppingCartAdapter.CartViewHolder holder, CarOrder item) {
		this.adapter = shoppingCartAdapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String countString2 = holder.countText.getText().toString();
		// The count is parsed from the label text, so a label that is not a plain integer makes
		// parseInt throw NumberFormatException.
		int intCount2 = Integer.parseInt(countString2);
		Logger.info("info", "======count======" + intCount2);
		// The floor is 1. At that value only the minus control is disabled.
		if (intCount2 == 1) {
			holder.minusButton.setClickable(false);
		} else if (intCount2 > 1 && intCount2 <= 10) {
			holder.minusButton.setClickable(true);
			holder.addButton.setClickable(true);
			intCount2--;
			holder.countText.setText(intCount2 + "");
			item.setNum(intCount2 + "");
		}
	}
}
