/*
 * Builds the filter screen once property data has loaded. Every message hides the loading layout;
 * message 2 shows the failure layout, and message 1 hides it and inflates one row per entry of
 * propertyList into propertyLayout. Rows named 品牌 and 价格 get a grid whose first entry selects all,
 * wired to the brand or price click listener, which look up the tapped position in brandValues or
 * priceValues. Rows with other names show only their name. The divider line is hidden on the last
 * row.
 */
package com.jd.vehicelmanager.act;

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

/**
 * 筛选属性列表消息处理
 */
class GoodSearchfilterHandler extends Handler {

    final GoodSearchfilterActivity activity;

    GoodSearchfilterHandler(GoodSearchfilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                activity.failureLayout.setVisibility(View.GONE);
                // Rows and values are appended to the existing propertyLayout, brandValues and
                // priceValues; nothing here clears them first.
                for (int i = 0; i < activity.propertyList.size(); i++) {
                    boolean isHave = activity.propertyList.get(i).getProperty().have;
                    String properName = activity.propertyList.get(i)
                            .getProperty().getName();
                    View view = activity.inflater.inflate(
                            R.layout.item_good_extend_property, null);
                    TextView text = (TextView) view
                            .findViewById(R.id.tv_property_name);
                    // The activity's gridView is reassigned for every row, so after the loop it
                    // refers to the last row's grid.
                    activity.gridView = (SGridView) view
                            .findViewById(R.id.grid_good_brand);
                    View lineView = view
                            .findViewById(R.id.view_property_splite_line);
                    text.setText(properName);
                    // In the brand and price branches this record becomes entry 0 ahead of the
                    // server values: with three brands from the server, brandValues holds four
                    // items and position 0 is 全部品牌.
                    TimedRecord record = new TimedRecord();
                    // Rows are matched by the exact property name; a row with any other name gets
                    // no adapter and no click listener.
                    if ("品牌".equals(properName)) {
                        Logger.info("info", "======品牌逻辑=====");
                        record.setTitle("全部品牌");
                        activity.brandValues.add(record);
                        activity.brandValues.addAll(activity.propertyList
                                .get(i).getValues());
                        // The adapter receives the current brandName, the same value the brand
                        // click listener later passes to setSelectedBrand.
                        activity.brandAdapter = new BrandListAdapter(
                                activity.getApplicationContext(),
                                activity.brandName, activity.brandValues);
                        activity.gridView.setAdapter(activity.brandAdapter);
                        activity.gridView
                                .setOnItemClickListener(activity.brandItemListener);
                    } else if ("价格".equals(properName)) {
                        Logger.info("info", "======价格逻辑=====");
                        // This title must match the literal GoodSearchfilterPriceClickListener
                        // checks in order to clear the price filter.
                        record.setTitle("不限");
                        activity.priceValues.add(record);
                        activity.priceValues.addAll(activity.propertyList
                                .get(i).getValues());
                        activity.propertyAdapter = new LoggingBrandListAdapter(
                                activity.getApplicationContext(),
                                activity.priceName, activity.priceValues);
                        activity.gridView.setAdapter(activity.propertyAdapter);
                        activity.gridView
                                .setOnItemClickListener(activity.propertyItemListener);
                    }
                    // With three properties, rows 0 and 1 show their divider and row 2 hides it.
                    if (i == activity.propertyList.size() - 1) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    activity.propertyLayout.addView(view);
                    Logger.info("info", "======执行了addview操作=====");
                }
            	
                break;
            case 2:
                activity.failureLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
