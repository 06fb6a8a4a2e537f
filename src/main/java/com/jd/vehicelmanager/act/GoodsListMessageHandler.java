/*
 * Drives the goods list screen from queued codes. Code 1 builds the first search from the selected
 * tyre category and car model. Code 2 rebuilds the search as a reset, by tyre specs when fromWhere
 * is tyreWithSpecs. Code 3 shows the tyre icon. Codes 1 and 2 replace goodsCondition with a new
 * object before calling refreshGoodsList, so filters set earlier by the item click listeners are
 * dropped.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.util.Logger;

class GoodsListMessageHandler extends Handler {

	GoodsListMessageHandler(GoodsListActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, unknown codes included, makes the price and sales filter controls
		// clickable again.
		activity.priceFilterLayout.setClickable(true);
		activity.saleFilterText.setClickable(true);
		activity.saleVolumnText.setClickable(true);
		switch (msg.what) {
		case 1:
			if (activity.rearTyre == null && activity.frontTyre == null) {
				activity.tyreIcon.setVisibility(View.GONE);
			} else {
				activity.tyreIcon.setVisibility(View.VISIBLE);
			}

			activity.brandFilterText.setClickable(true);
			Logger.debug("info", "====init accCatId===="
					+ activity.selectedTyreId);
			// 封装查询条件
			Logger.debug("info", "====init modelId====" + activity.modelId);
			activity.goodsCondition = new GoodsSearchCondition();
			activity.goodsCondition.setCategory(activity.selectedTyreId);
			// modelId must be a decimal integer string; otherwise parseInt throws
			// NumberFormatException before any refresh.
			activity.goodsCondition.setCarModelId(Integer
					.parseInt(activity.modelId));
			activity.goodsCondition.setOrderIndex(0);
			activity.goodsCondition.setOrderType(0);
			activity.goodsCondition.setPageIndex(1);
			activity.goodsCondition.setBrand("");
			activity.goodsCondition.setPrice("");

			activity.refreshGoodsList(activity.goodsCondition);
			break;
		case 2:
			// 重置筛选条件
			activity.brandFilterText.setClickable(false);
			activity.goodsCondition = new GoodsSearchCondition();
			// fromWhere must not be null here. The specs search sets channel, language and version
			// and leaves out the car model, order and price that the other branch sets.
			if (activity.fromWhere.equals("tyreWithSpecs")) {
				Logger.debug("info", "====tyreWithSpecs====");
				activity.goodsCondition.setChannel(activity.tyreSpecs);

				activity.goodsCondition.setPageIndex(1);
				activity.goodsCondition.setLanguage("3");
				activity.goodsCondition.setBrand("");
				activity.goodsCondition.setVersion("");
				activity.goodsCondition.setCategory("");
			} else {
				activity.goodsCondition.setCategory(activity.selectedTyreId);
				activity.goodsCondition.setCarModelId(Integer
						.parseInt(activity.modelId));
				activity.goodsCondition.setOrderIndex(0);
				activity.goodsCondition.setOrderType(0);
				activity.goodsCondition.setPageIndex(1);
				activity.goodsCondition.setBrand("");
				activity.goodsCondition.setPrice("");
			}
			activity.refreshGoodsList(activity.goodsCondition);
			break;
		case 3:
			// GoodsListPopupDismissListener posts this code 310 ms after the popup closes.
			activity.tyreIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}

	final GoodsListActivity	activity;

}
