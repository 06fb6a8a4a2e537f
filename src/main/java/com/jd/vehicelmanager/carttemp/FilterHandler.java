/*
 * Turns a result message into the filter panel. Message 1 builds one labelled grid row per
 * property group, and message 2 shows the failure layout. Every message first hides the loading
 * layout and swaps the view's group list for the list cached on DoorMaintainActivity, so rows are
 * built from that shared list. For each group, its title picks which item list, adapter and click
 * listener of ServiceFilterView get filled, and the rows are appended to the property container in
 * list order.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.DoorMaintainActivity;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.Logger;

import java.util.Collections;

class FilterHandler extends Handler {
        final ServiceFilterView filterView;

        FilterHandler(ServiceFilterView filterView) {
            this.filterView = filterView;
        }

        @Override
        public void handleMessage(Message msg) {
            this.filterView.loadingLayout.setVisibility(View.GONE);
            // The view's own list is emptied, unless it already is the cached list, before the
            // field is pointed at DoorMaintainActivity.cachedTypeList. The groups built in
            // initData are therefore not rendered from here.
            if (this.filterView.propertyGroups != DoorMaintainActivity.cachedTypeList) {
                this.filterView.propertyGroups.clear();
            }
            this.filterView.propertyGroups = DoorMaintainActivity.cachedTypeList;
            switch (msg.what) {
                case 1:
                    this.filterView.failureLayout.setVisibility(View.GONE);
                    View propertyView = null;

                    // Each pass inflates a new row and reassigns gridView, so after the loop that
                    // field refers to the last row's grid.
                    for (int i = 0; i < this.filterView.propertyGroups.size(); i++) {
                        String name = this.filterView.propertyGroups.get(i).getProperty()
                                .getPropertyName();
                        // 服务城市放到最后一组
                        if ("服务城市".equals(name)
                                && i != this.filterView.propertyGroups.size() - 1) {
                            // The city group is swapped with the last group and the name is
                            // re-read, so this pass renders the group that used to be last.
                            // Example: [品牌, 服务城市, 价格] becomes [品牌, 价格, 服务城市]; pass 1 renders 价格,
                            // and pass 2 renders 服务城市 and hides its split line.
                            Collections.swap(this.filterView.propertyGroups, i,
                                    this.filterView.propertyGroups.size() - 1);
                            name = this.filterView.propertyGroups.get(i).getProperty()
                                    .getPropertyName();

                        }

                        propertyView = this.filterView.inflater.inflate(
                                R.layout.item_good_extend_property, null);
                        TextView propertyLabel = (TextView) propertyView
                                .findViewById(R.id.tv_property_name);
                        this.filterView.gridView = (SGridView) propertyView
                                .findViewById(R.id.grid_good_brand);
                        View splitLine = propertyView
                                .findViewById(R.id.view_property_splite_line);
                        propertyLabel.setText(name);
                        // A fresh "不限" entry is put first only for price and city, so position 0
                        // of those grids means no restriction, which their click listeners check
                        // for by title.
                        TimedRecord allItem = new TimedRecord();
                        // The brand grid shows the cached brand list from the activity rather than
                        // this group's values, and its adapter is given the current brandName.
                        if ("品牌".equals(name)) {
                            this.filterView.brandItems
                                    .addAll(DoorMaintainActivity.cachedBrandList);
                            this.filterView.brandAdapter = new BrandListAdapter(
                                    this.filterView.context, this.filterView.brandName,
                                    this.filterView.brandItems);
                            this.filterView.gridView
                                    .setAdapter(this.filterView.brandAdapter);
                            this.filterView.gridView
                                    .setOnItemClickListener(this.filterView.brandListener);

                        } else if ("价格".equals(name)) {
                            allItem.setTitle("不限");
                            this.filterView.priceItems.add(allItem);
                            this.filterView.priceItems.addAll(this.filterView.propertyGroups
                                    .get(i).getValues());
                            this.filterView.priceAdapter = new LoggingBrandListAdapter(
                                    this.filterView.context, this.filterView.priceName,
                                    this.filterView.priceItems);
                            this.filterView.gridView
                                    .setAdapter(this.filterView.priceAdapter);
                            this.filterView.gridView
                                    .setOnItemClickListener(this.filterView.priceListener);
                        } else if ("服务城市".equals(name)) {
                            allItem.setTitle("不限");
                            // CityClickListener later replaces brandItems according to the chosen
                            // city, so the brand grid's contents depend on this row.
                            this.filterView.cityItems.add(allItem);
                            this.filterView.cityItems.addAll(this.filterView.propertyGroups
                                    .get(i).getValues());
                            this.filterView.cityAdapter = new BrandListAdapter(
                                    this.filterView.context, this.filterView.cityName,
                                    this.filterView.cityItems);
                            this.filterView.gridView.setAdapter(this.filterView.cityAdapter);
                            this.filterView.gridView
                                    .setOnItemClickListener(this.filterView.cityListener);
                        } else if ("服务类型".equals(name)) {
                            // No "不限" entry is prepended here, so position 0 is the group's first
                            // value; ServiceTypeClickListener turns the clicked position into
                            // itemType as position - 1.
                            this.filterView.serviceTypeItems.addAll(this.filterView.propertyGroups
                                    .get(i).getValues());
                            this.filterView.serviceTypeAdapter = new LoggingBrandListAdapter(
                                    this.filterView.context, this.filterView.serviceTypeName,
                                    this.filterView.serviceTypeItems);
                            this.filterView.gridView
                                    .setAdapter(this.filterView.serviceTypeAdapter);
                            this.filterView.gridView
                                    .setOnItemClickListener(this.filterView.serviceTypeListener);
                        } else if ("维修保养".equals(name)) {
                            this.filterView.maintenanceItems
                                    .addAll(this.filterView.propertyGroups.get(i).getValues());
                            this.filterView.maintenanceAdapter = new LoggingBrandListAdapter(
                                    this.filterView.context, this.filterView.maintenanceName,
                                    this.filterView.maintenanceItems);
                            this.filterView.gridView
                                    .setAdapter(this.filterView.maintenanceAdapter);
                            // The three service-item groups share one listener class, and the key
                            // 1, 2 or 3 tells PropertyClickListener which list and adapter the
                            // click belongs to.
                            this.filterView.gridView.setOnItemClickListener(this.filterView.new PropertyClickListener(
                                    1));

                        } else if ("美容清洗".equals(name)) {
                            this.filterView.cleaningItems
                                    .addAll(this.filterView.propertyGroups.get(i).getValues());
                            this.filterView.cleaningAdapter = new LoggingBrandListAdapter(
                                    this.filterView.context, this.filterView.cleaningName,
                                    this.filterView.cleaningItems);
                            this.filterView.gridView.setAdapter(this.filterView.cleaningAdapter);
                            this.filterView.gridView.setOnItemClickListener(this.filterView.new PropertyClickListener(
                                    2));

                        } else if ("功能升级".equals(name)) {
                            this.filterView.upgradeItems
                                    .addAll(this.filterView.propertyGroups.get(i).getValues());
                            this.filterView.upgradeAdapter = new LoggingBrandListAdapter(
                                    this.filterView.context, this.filterView.upgradeName,
                                    this.filterView.upgradeItems);
                            this.filterView.gridView.setAdapter(this.filterView.upgradeAdapter);
                            this.filterView.gridView.setOnItemClickListener(this.filterView.new PropertyClickListener(
                                    3));

                        }

                        // Only the last row hides its split line, so no divider is drawn below the
                        // panel's final group.
                        if (i == this.filterView.propertyGroups.size() - 1) {
                            splitLine.setVisibility(View.GONE);
                        } else {
                            splitLine.setVisibility(View.VISIBLE);
                        }
                        this.filterView.propertyContainer.addView(propertyView);
                        Logger.info("info", "======执行了addview操作=====");
                    }

                    break;
                case 2:
                    // On failure the container is left as it is and only the failure layout is
                    // shown; the loading layout was already hidden at the top.
                    this.filterView.failureLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
