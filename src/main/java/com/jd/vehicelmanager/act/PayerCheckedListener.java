/*
 * Switches the consignee area of the order detail screen between the shop's details and the user's
 * own consignee when the check box changes. When checked, it fills the three text views from the
 * shop in serviceDetail and shows a cleared mobile input. When unchecked, it reads the consignee
 * of tradeInfo. If name, phone and address are all empty, it shows the add-consignee layout
 * instead. Otherwise it shows name, masked phone and address, and shows the mobile input only when
 * the consignee's connection flag is 1.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.CompoundButton;

class PayerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RealOrderDetailActivity activity;

    PayerCheckedListener(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String telephone;
        String prefix;
        if (isChecked) {
            activity.consigneeAreaLayout.setVisibility(View.VISIBLE);
            activity.addConsigneeLayout.setVisibility(View.GONE);
            activity.consigneeNameText.setText("店铺名称:" + activity.serviceDetail.getShop().getShopName());
            activity.consigneePhoneText.setText("联系方式:" + activity.serviceDetail.getShop().getPhone());
            activity.consigneeAddressText.setText("地址:" + activity.serviceDetail.getShop().getAddress());
            activity.userConnectionLayout.setVisibility(View.VISIBLE);
            // The mobile field is emptied on each switch to the shop, so a number typed earlier is
            // dropped.
            activity.mobileInput.setText("");
            activity.mobileInput.setFocusable(true);
        } else {
            // 判断联系人是不是为空
            if ("".equals(activity.tradeInfo.getConsignee().getName())
                    && "".equals(activity.tradeInfo.getConsignee().getPhone())
                    && "".equals(activity.tradeInfo.getConsignee().getAddress())) {
                // Only a consignee whose name, phone and address are all empty counts as missing.
                // A consignee with just a name takes the display branch below.
                activity.consigneeAreaLayout.setVisibility(View.GONE);
                activity.addConsigneeLayout.setVisibility(View.VISIBLE);
            } else {
                // The phone is read once here and reused for the masked display further down.
                telephone = activity.tradeInfo.getConsignee().getPhone();
                // 根据标志显示联系信息输入区域
                if (activity.tradeInfo.getConsignee().getShowConnectionFlag() == 1) {
                    activity.userConnectionLayout.setVisibility(View.VISIBLE);
                    activity.mobileInput.setText("");
                    activity.mobileInput.setFocusable(true);
                } else {
                    // Any connection flag other than 1 hides the input area.
                    activity.userConnectionLayout.setVisibility(View.GONE);
                }
                activity.consigneeAreaLayout.setVisibility(View.VISIBLE);
                activity.addConsigneeLayout.setVisibility(View.GONE);
                prefix = "姓名:";
                activity.consigneeNameText.setText(prefix + activity.tradeInfo.getConsignee().getName());
                // A phone of at least 11 characters is masked: "12345678901" shows as
                // "123****8901"; characters past the 11th are dropped. A shorter phone shows as is.
                activity.consigneePhoneText.setText("联系方式:" + (telephone.length() >= 11
                        ? telephone.substring(0, 3) + "****" + telephone.substring(7, 11) : telephone));
                activity.consigneeAddressText.setText("地址:" + activity.tradeInfo.getConsignee().getAddress());
            }
        }
    }
}
