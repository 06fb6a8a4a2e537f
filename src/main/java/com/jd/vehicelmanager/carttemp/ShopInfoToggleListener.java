/*
 * Switches the consignee area between the service shop's details and the user's own consignee.
 * When checked, it shows the shop's name, phone and address from serviceDetail and opens the
 * mobile input. When cleared, it shows the user's consignee, or the add-consignee layout when
 * name, phone and address are all empty. On the cleared path the mobile input shows only when
 * getMobileRequiredFlag is 1.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.view.View;
import android.widget.CompoundButton;

class ShopInfoToggleListener implements CompoundButton.OnCheckedChangeListener {

	final RealOrderDetailActivity activity;

	ShopInfoToggleListener(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.consigneeAreaLayout.setVisibility(View.VISIBLE);
			activity.addConsigneeLayout.setVisibility(View.GONE);
			activity.consigneeNameText.setText("店铺名称:"
					+ activity.serviceDetail.getShopInfo().getShopName());
			activity.consigneePhoneText.setText("联系方式:"
					+ activity.serviceDetail.getShopInfo().getShopPhone());
			activity.consigneeAddressText.setText("地址:"
					+ activity.serviceDetail.getShopInfo().getShopAddress());

			activity.userConnectionLayout.setVisibility(View.VISIBLE);
			// The mobile field is cleared and made focusable each time it is shown, so a number
			// typed earlier is dropped.
			activity.mobileInput.setText("");
			activity.mobileInput.setFocusable(true);
		} else {
			// The check uses "".equals, so a null field does not count as empty; all three fields
			// must be "" for the add-consignee layout to appear.
			if ("".equals(activity.tradeInfo.getUserInfo().getConsigneeName())
					&& "".equals(activity.tradeInfo.getUserInfo().getConsigneePhone())
					&& "".equals(activity.tradeInfo.getUserInfo().getConsigneeAddress())) {
				activity.consigneeAreaLayout.setVisibility(View.GONE);
				activity.addConsigneeLayout.setVisibility(View.VISIBLE);
			} else {
				// Only flag value 1 shows the contact row; any other value hides it.
				if (activity.tradeInfo.getUserInfo().getMobileRequiredFlag() == 1) {
					activity.userConnectionLayout.setVisibility(View.VISIBLE);
					activity.mobileInput.setText("");
					activity.mobileInput.setFocusable(true);
				} else {
					activity.userConnectionLayout.setVisibility(View.GONE);
				}
				activity.consigneeAreaLayout.setVisibility(View.VISIBLE);
				activity.addConsigneeLayout.setVisibility(View.GONE);
				activity.consigneeNameText.setText("姓名:"
						+ activity.tradeInfo.getUserInfo().getConsigneeName());
				activity.consigneePhoneText.setText("联系方式:"
						+ activity.tradeInfo.getUserInfo().getConsigneePhone());
				activity.consigneeAddressText.setText("地址:"
						+ activity.tradeInfo.getUserInfo().getConsigneeAddress());
			}
		}
	}
}
