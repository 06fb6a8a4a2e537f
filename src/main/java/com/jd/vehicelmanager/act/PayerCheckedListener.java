package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.CompoundButton;

class PayerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RealOrderDetailActivity activity;

    PayerCheckedListener(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Checked shows the shop's contact details and clears connectionEdit. Unchecked shows the
     * consignee or the add-consignee prompt.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String telephone;
        String prefix;
        if (isChecked) {
            activity.consigneeAreaLayout.setVisibility(View.VISIBLE);
            activity.addConsigneeLayout.setVisibility(View.GONE);
            activity.connectionName.setText("店铺名称:" + activity.serviceDetail.getShop().getShopName());
            activity.connectionPhone.setText("联系方式:" + activity.serviceDetail.getShop().getPhone());
            activity.connectionAddress.setText("地址:" + activity.serviceDetail.getShop().getAddress());
            activity.connectionLayout.setVisibility(View.VISIBLE);
            activity.connectionEdit.setText("");
            activity.connectionEdit.setFocusable(true);
        } else {
            // 判断联系人是不是为空
            if ("".equals(activity.realTrade.getConsignee().getName())
                    && "".equals(activity.realTrade.getConsignee().getPhone())
                    && "".equals(activity.realTrade.getConsignee().getAddress())) {
                // Reached only when all three fields equal "". A null field does not match and
                // falls to the else branch.
                activity.consigneeAreaLayout.setVisibility(View.GONE);
                activity.addConsigneeLayout.setVisibility(View.VISIBLE);
            } else {
                telephone = activity.realTrade.getConsignee().getPhone();
                // 根据标志显示联系信息输入区域
                if (activity.realTrade.getConsignee().getShowConnectionFlag() == 1) {
                    activity.connectionLayout.setVisibility(View.VISIBLE);
                    activity.connectionEdit.setText("");
                    activity.connectionEdit.setFocusable(true);
                } else {
                    // Any showConnectionFlag other than 1 hides the contact input.
                    activity.connectionLayout.setVisibility(View.GONE);
                }
                activity.consigneeAreaLayout.setVisibility(View.VISIBLE);
                activity.addConsigneeLayout.setVisibility(View.GONE);
                prefix = "姓名:";
                activity.connectionName.setText(prefix + activity.realTrade.getConsignee().getName());
                // phone needs at least 11 characters or substring throws. "12345678901" shows as
                // "123****8901"; characters past the 11th are dropped.
                activity.connectionPhone.setText("联系方式:" + telephone.substring(0, 3) + "****"
                        + telephone.substring(7, 11));
                activity.connectionAddress.setText("地址:" + activity.realTrade.getConsignee().getAddress());
            }
        }
    }
}
