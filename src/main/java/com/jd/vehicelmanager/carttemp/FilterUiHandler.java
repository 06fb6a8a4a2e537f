/*
 * Handler that builds the popup's filter rows once loading ends, running on the looper it was
 * created on. For message 1 it inflates one row per entry in filterProperties, prepends a
 * no-filter entry, and binds the brand or price grid to its adapter and listener. Message 2
 * reveals the failure layout.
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

import java.util.List;

class FilterUiHandler extends Handler {
	final FilterPopupView filterView;

	FilterUiHandler(final FilterPopupView filterView) {
		super();
		this.filterView = filterView;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Loading is hidden first because both outcomes end the request.
		this.filterView.loadingLayout.setVisibility(View.GONE);
		switch (msg.what) {
		// 1 and 2 are the values of MSG_LOADED and MSG_FAILED in FilterPopupView.
		case 1:
			final int size = this.filterView.filterProperties.size();
			this.filterView.failureLayout.setVisibility(View.GONE);
			for (int i = 0; i < size; i++) {
				final String propertyName = this.filterView.filterProperties
						.get(i).getProperty().getPropertyName();
				final View propertyLayout = this.filterView.inflater.inflate(
						R.layout.item_good_extend_property, null);
				final TextView txvPropertyName = (TextView) propertyLayout
						.findViewById(R.id.tv_property_name);
				// brandGrid is reassigned for every row, so after the loop it refers to the grid
				// of the last row.
				this.filterView.brandGrid = (SGridView) propertyLayout
						.findViewById(R.id.grid_good_brand);

				final View splitLine = propertyLayout
						.findViewById(R.id.view_property_splite_line);
				txvPropertyName.setText(propertyName);
				final TimedRecord firstValue = new TimedRecord();
				if (propertyName.equals("品牌")) {
					Logger.info("info", "======品牌逻辑=====");
					firstValue.setTitle("全部品牌");
					// The synthetic first entry sits at position 0, so server values start at
					// position 1. The click listeners index brandValues and priceValues by adapter
					// position, which matches this layout.
					this.filterView.brandValues.add(firstValue);
					final List<TimedRecord> vEntities = this.filterView.filterProperties
							.get(i).getValues();
					this.filterView.brandValues.addAll(vEntities);
					this.filterView.brandAdapter = new BrandListAdapter(
							this.filterView.context,
							this.filterView.selectedBrand,
							this.filterView.brandValues);
					this.filterView.brandGrid
							.setAdapter(this.filterView.brandAdapter);
					this.filterView.brandGrid
							.setOnItemClickListener(this.filterView.brandListener);
				} else if (propertyName.equals("价格")) {
					firstValue.setTitle("不限");
					this.filterView.priceValues.add(firstValue);
					Logger.info(
							"info",
							"====size==== "
									+ this.filterView.filterProperties.get(i)
											.getValues().size());
					final List<TimedRecord> vEntities = this.filterView.filterProperties
							.get(i).getValues();
					this.filterView.priceValues.addAll(vEntities);
					this.filterView.priceAdapter = new LoggingBrandListAdapter(
							this.filterView.context,
							this.filterView.selectedPriceRange,
							this.filterView.priceValues);
					this.filterView.brandGrid
							.setAdapter(this.filterView.priceAdapter);
					this.filterView.brandGrid
							.setOnItemClickListener(this.filterView.priceListener);
				}
				// The divider is hidden only under the last row, so with a single property it is
				// hidden at once.
				if (i == size - 1) {
					splitLine.setVisibility(View.GONE);
				} else {
					splitLine.setVisibility(View.VISIBLE);
				}
				// Rows are appended to propertyContainer; nothing already there is removed.
				this.filterView.propertyContainer.addView(propertyLayout);
				Logger.info("info", "======执行了addview操作=====");
			}
			break;
		case 2:
			this.filterView.failureLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

}
