/*
 * Opens the product detail screen for a tapped row of the activity's data list, sending the row's
 * id parsed as a long under productId, with FromFlag 0.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 配件点击事件监听
 */
class AccessoriesListItemClickListener implements AdapterView.OnItemClickListener {
	final AccessoriesListActivity activity;

	AccessoriesListItemClickListener(AccessoriesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 跳转至商品详情界面
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		Bundle data = new Bundle();
		// Rows are offset by one against dataList: tapping position 1 opens dataList element 0,
		// and position 0 would index -1 and throw.
		data.putLong("productId", Long.valueOf(activity.dataList.get(position - 1).getId()));
		data.putInt("FromFlag", 0);
		intent.putExtras(data);
		activity.startActivity(intent);
	}

}
