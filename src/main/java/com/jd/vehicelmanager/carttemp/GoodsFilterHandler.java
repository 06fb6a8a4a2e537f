/*
 * Main-thread handler that builds the property sections of GoodsFilterView2. Every message first
 * hides the loading view. Message 1 turns each entry of the static
 * SubServiceListNewActivity.goodsList into an inflated section with a title and a grid, and gives
 * the "品牌" and "价格" sections their adapters and click listeners. Message 2 shows the failure view.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.SubServiceListNewActivity;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.Logger;

class GoodsFilterHandler extends Handler {
	final GoodsFilterView2 owner;

	GoodsFilterHandler(GoodsFilterView2 goodsFilterView2) {
		this.owner = goodsFilterView2;
	}

	@Override
	public void handleMessage(Message msg) {

		this.owner.loadingView.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			this.owner.failureView.setVisibility(View.GONE);
			// Nothing is cleared first, so each further message 1 appends another set of sections
			// and another copy of the entries to brandList and priceList.
			for (int i = 0; i < SubServiceListNewActivity.goodsList.size(); i++) {

				String name = SubServiceListNewActivity.goodsList.get(i)
						.getProperty().getPropertyName();
				View propertyView = this.owner.inflater.inflate(
						R.layout.item_good_extend_property, null);

				TextView propertyTitle = (TextView) propertyView
						.findViewById(R.id.tv_property_name);
				// Overwritten per section, so the owner's brandGrid ends up pointing at the last
				// section's grid.
				this.owner.brandGrid = (SGridView) propertyView
						.findViewById(R.id.grid_good_brand);
				View itemLine = propertyView
						.findViewById(R.id.view_property_splite_line);

				propertyTitle.setText(name);
				// The extra record sits at position 0; the click listeners recognise it by its
				// title and clear the condition.
				TimedRecord firstBrand = new TimedRecord();
				if ("品牌".equals(name)) {
					firstBrand.setTitle("全部品牌");
					this.owner.brandList.add(firstBrand);
					this.owner.brandList.addAll(SubServiceListNewActivity.goodsList
							.get(i).getValues());

					this.owner.brandAdapter = new BrandListAdapter(
							this.owner.context, this.owner.brandName,
							this.owner.brandList);
					this.owner.brandGrid.setAdapter(this.owner.brandAdapter);
					this.owner.brandGrid
							.setOnItemClickListener(this.owner.brandListener);
				} else if ("价格".equals(name)) {
					firstBrand.setTitle("不限");
					this.owner.priceList.add(firstBrand);
					this.owner.priceList.addAll(SubServiceListNewActivity.goodsList
							.get(i).getValues());
					this.owner.priceAdapter = new LoggingBrandListAdapter(
							this.owner.context, this.owner.priceName,
							this.owner.priceList);
					this.owner.brandGrid.setAdapter(this.owner.priceAdapter);
					this.owner.brandGrid
							.setOnItemClickListener(this.owner.priceOptionListener);
				}
				// Only the last section's separator is hidden. Sections with any other name get a
				// title and separator but no adapter.
				if (i == SubServiceListNewActivity.goodsList.size() - 1) {
					itemLine.setVisibility(View.GONE);
				} else {
					itemLine.setVisibility(View.VISIBLE);
				}
				this.owner.propertyLayout.addView(propertyView);

				Logger.info("info", "======执行了addview操作=====");
			}

			break;
		case 2:
			this.owner.failureView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
