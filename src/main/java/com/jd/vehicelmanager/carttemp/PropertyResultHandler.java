/*
 * Builds GoodsFilterView's property rows once loadFilterData posts its result. what 1 inflates one
 * row per group into propertyContainer, and what 2 shows the failure view, which retries on tap;
 * both hide the loading view first. A "品牌" group fills brandOptions with "全部品牌" followed by its
 * values and attaches brandItemListener. A "价格" group fills priceOptions with "不限" first and
 * attaches rangeItemListener. The adapters start from the view's current selections.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.Logger;

class PropertyResultHandler extends Handler {

	final GoodsFilterView owner;
	
	
	PropertyResultHandler(GoodsFilterView goodsFilterView) {
		super();
		this.owner = goodsFilterView;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.loadingView.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			owner.failureView.setVisibility(View.GONE);
			for (int i = 0; i < owner.propertyGroups.size(); i++) {
				String property_name = owner.propertyGroups.get(i)
						.getProperty().getPropertyName();
				View view = owner.inflater.inflate(
						R.layout.item_good_extend_property, null);
				TextView tv_property_name = (TextView) view
						.findViewById(R.id.tv_property_name);
				// brandGrid is reassigned on each row, so after the loop it holds the last row's
				// grid, whichever group that row belongs to.
				owner.brandGrid = (SGridView) view
						.findViewById(R.id.grid_good_brand);
				View view_splite_line = (View) view
						.findViewById(R.id.view_property_splite_line);
				tv_property_name.setText(property_name);

				TimedRecord aw = new TimedRecord();
				if ("品牌".equals(property_name)) {
					aw.setTitle("全部品牌");
					// Position 0 is the catch-all entry, which the listeners map to an empty
					// condition field.
					owner.brandOptions.add(aw);
					owner.brandOptions.addAll(owner.propertyGroups.get(i)
							.getValues());
					owner.brandAdapter = new BrandListAdapter(
							owner.context, owner.selectedBrand, owner.brandOptions);
					owner.brandGrid.setAdapter(owner.brandAdapter);
					owner.brandGrid.setOnItemClickListener(owner.brandItemListener);
				}
				else if ("价格".equals(property_name)) {
					aw.setTitle("不限");
					owner.priceOptions.add(aw);
					owner.priceOptions.addAll(owner.propertyGroups.get(i)
							.getValues());
					owner.priceAdapter = new LoggingBrandListAdapter(
							owner.context, owner.selectedPriceRange,
							owner.priceOptions);
					owner.brandGrid
							.setAdapter(owner.priceAdapter);
					owner.brandGrid
							.setOnItemClickListener(owner.rangeItemListener);
				}

				// Only the last row hides its divider line.
				if (i == owner.propertyGroups.size() - 1)
					view_splite_line.setVisibility(View.GONE);
				else
					view_splite_line.setVisibility(View.VISIBLE);
				owner.propertyContainer.addView(view);
				Logger.info("info", "======执行了addview操作=====");
			}
			break;
		case 2:
			owner.failureView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
