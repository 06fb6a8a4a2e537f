/*
 * Restarts the battery goods search when the activity posts message 1 or 2. Both cases build a new
 * GoodsSearchCondition for the current category and car model, with page 1, sort index and type 0,
 * and an empty brand and price, then call searchGoods. The two cases differ only in whether the
 * brand filter stays clickable. The three sort views become clickable again for every message.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.bean.GoodsSearchCondition;

class BatteryListHandler extends Handler
{
    final BatteryListActivity activity;

    BatteryListHandler(BatteryListActivity batterylistactivity)
    {
        super();
        activity = batterylistactivity;
        
    }

    @Override
    public void handleMessage(Message message)
    {
        activity.sortDefaultView.setClickable(true);
        activity.sortSalesView.setClickable(true);
        activity.sortPriceView.setClickable(true);
        switch (message.what) {
		case 1:
			activity.brandFilterView.setClickable(true);
			// A fresh condition drops any brand that BatteryListItemClickListener wrote into the
			// previous one.
			activity.searchCondition = new GoodsSearchCondition();
            activity.searchCondition.setCategory(activity.category);
            // carModelId is a string, and parseInt throws NumberFormatException when it is null,
            // empty or not a number.
            activity.searchCondition.setCarModelId(Integer.parseInt(activity.carModelId));
            activity.searchCondition.setOrderIndex(0);
            activity.searchCondition.setOrderType(0);
            activity.searchCondition.setPageIndex(1);
            activity.searchCondition.setBrand("");
            activity.searchCondition.setPrice("");
            activity.searchGoods(activity.searchCondition);
            
			break;
		case 2:
			activity.brandFilterView.setClickable(false);
			activity.searchCondition = new GoodsSearchCondition();
            activity.searchCondition.setCategory(activity.category);
            activity.searchCondition.setCarModelId(Integer.parseInt(activity.carModelId));
            activity.searchCondition.setOrderIndex(0);
            activity.searchCondition.setOrderType(0);
            activity.searchCondition.setPageIndex(1);
            activity.searchCondition.setBrand("");
            activity.searchCondition.setPrice("");
            activity.searchGoods(activity.searchCondition);
			break;

		default:
			break;
		}
        
      
    }
}
