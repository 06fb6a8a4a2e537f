/*
 * Click handler for the plus control on a real-order cart row. It raises the count shown in the
 * label by one, up to 10, and writes the result into the CarOrder through setNum.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.util.Logger;

class CartPlusClickListener implements OnClickListener {
	final ShoppingCartAdapter adapter;
	private final ShoppingCartAdapter.CartViewHolder holder;
	private final CarOrder item;

	CartPlusClickListener(ShoppingCartAdapter shoppingCartAdapter,
			ShoppingCartAdapter.CartViewHolder holder, CarOrder item) {
		this.adapter = shoppingCartAdapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String countString = holder.countText.getText().toString();
		// The count is parsed from the label text, so a label that is not a plain integer makes
		// parseInt throw NumberFormatException.
		int intCount = Integer.parseInt(countString);
		Logger.info("info", "======addcount======" + intCount);
		// The ceiling is 10. At that value only the plus control is disabled.
		if (intCount == 10) {
			holder.addButton.setClickable(false);
		} else if (intCount < 10 && intCount >= 1) {
			holder.addButton.setClickable(true);
			holder.minusButton.setClickable(true);
			intCount++;
			holder.countText.setText(intCount + "");
			item.setNum(intCount + "");
		}
	}
}
