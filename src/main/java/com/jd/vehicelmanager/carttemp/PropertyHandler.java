/*
 * Builds AccessoriesFilterView's property grids once its load finishes. what 1 adds one inflated
 * row per property group and what 2 shows the failure layout; both hide the loading layout first.
 * Each row gets a title and a grid. A "品牌" group gets a brand adapter with "全部品牌" prepended to its
 * values, and a "价格" group gets a price adapter with "不限" prepended. The grid field is overwritten
 * on each row, so afterwards it refers to the last row's grid.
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

class PropertyHandler extends Handler {

	final AccessoriesFilterView panel;
	
	
	PropertyHandler(AccessoriesFilterView accessoriesFilterView) {
		super();
		this.panel = accessoriesFilterView;
	}

	@Override
	public void handleMessage(Message msg) {
		this.panel.loadingLayout.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			this.panel.failureLayout.setVisibility(View.GONE);
			// With no groups, the loop adds nothing and only the loading and failure layouts
			// change.
			for (int i = 0; i < this.panel.properties.size(); i++) {
				String property_name = this.panel.properties.get(i)
						.getProperty().getPropertyName();
				View view = this.panel.inflater.inflate(
						R.layout.item_good_extend_property, null);
				TextView tv_property_name = (TextView) view
						.findViewById(R.id.tv_property_name);
				this.panel.gridView = (SGridView) view
						.findViewById(R.id.grid_good_brand);
				View view_splite_line = (View) view
						.findViewById(R.id.view_property_splite_line);
				tv_property_name.setText(property_name);

				// The prepended record carries only a title, so it sits at position 0 ahead of the
				// group's values.
				TimedRecord aw = new TimedRecord();
				if ("品牌".equals(property_name)) {
					aw.setTitle("全部品牌");
					this.panel.values.add(aw);
					this.panel.values.addAll(this.panel.properties
							.get(i).getValues());
					this.panel.brandAdapter = new BrandListAdapter(
							this.panel.activity, this.panel.brandName, this.panel.values);
					this.panel.gridView.setAdapter(this.panel.brandAdapter);
					this.panel.gridView.setOnItemClickListener(this.panel.brandItemListener);
				}
				else if ("价格".equals(property_name)) {
					aw.setTitle("不限");
					this.panel.selectedValues.add(aw);
					this.panel.selectedValues.addAll(this.panel.properties
							.get(i).getValues());
					this.panel.valueAdapter = new LoggingBrandListAdapter(
							this.panel.activity, this.panel.selectedRange,
							this.panel.selectedValues);
					this.panel.gridView
							.setAdapter(this.panel.valueAdapter);
					this.panel.gridView
							.setOnItemClickListener(this.panel.specItemListener);
				}

				// Only the last row hides its divider: with two groups, the line shows under the
				// first row only.
				if (i == this.panel.properties.size() - 1)
					view_splite_line.setVisibility(View.GONE);
				else
					view_splite_line.setVisibility(View.VISIBLE);
				this.panel.propertyLayout.addView(view);
				Logger.info("info", "======执行了addview操作=====");
			}
			break;
		case 2:
			this.panel.failureLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
