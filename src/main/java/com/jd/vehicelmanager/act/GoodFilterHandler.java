/*
 * Builds the filter panel's property rows on the handler's looper from GoodFilterView's shared
 * lists. Message 1 inflates one row for each entry of propertyList. For the "品牌" property it fills
 * brandList with a leading "全部品牌" record plus that property's values, then binds a
 * BrandListAdapter over the list. Message 2 shows the failure layout. GoodFilterView.loadBrands
 * sends 1, and GoodFilterResponseHandler sends 2 when the request fails.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.util.Logger;

/**
 * 更新UI
 */
class GoodFilterHandler extends Handler {

    final GoodFilterView filterView;

    GoodFilterHandler(GoodFilterView filterView) {
        super();
        this.filterView = filterView;
    }

    @Override
    public void handleMessage(Message msg) {// 更新UI
        // Every message ends loading, whichever case follows.
        filterView.loadingLayout.setVisibility(View.GONE);// 隐藏正在加载的那个Layout
        switch (msg.what) {
            case 1: // 加载属性
                filterView.loadingFailureLayout.setVisibility(View.GONE);
                for (int i = 0; i < filterView.propertyList.size(); i++) {
                    // 逐个用item_good_extend_property.xml加载布局
                    // 属性名称
                    String name = filterView.propertyList.get(i).getProperty().getPropertyName();
                    // 创建一个View(大致是一个布局)
                    View view = filterView.inflater.inflate(
                            R.layout.item_good_extend_property, null);
                    // 用来显示属性名称的View
                    final TextView nameView = (TextView) view
                            .findViewById(R.id.tv_property_name);
                    // 用来显示品牌的gridView
                    filterView.brandGrid = (SGridView) view.findViewById(R.id.grid_good_brand);
                    // 在布局中最底下的分割线
                    View lineView = view.findViewById(R.id.view_property_splite_line);
                    // 为布局设置属性名称
                    nameView.setText(name);
                    TimedRecord record = new TimedRecord();
                    if ("品牌".equals(name)) {// 加载品牌布局
                        record.setTitle("全部品牌");// 列表第一项为"全部品牌"
                        // brandList is appended to and not cleared. With the data loadBrands
                        // posts, it becomes 全部品牌, 到店服务 and 上门服务 at positions 0, 1 and 2, matching
                        // the grid cells.
                        filterView.brandList.add(record);// 将记录添加到brandList
                        // 将propertyList中的品牌添加到brandList中
                        filterView.brandList.addAll(filterView.propertyList.get(i)
                                .getValues());
                        filterView.brandAdapter = new BrandListAdapter(filterView.context,
                                filterView.selectedBrand, filterView.brandList);
                        filterView.brandGrid.setAdapter(
                                filterView.brandAdapter);
                    }
                    // Every row's grid gets brandPositionListener, so taps update
                    // selectedPosition. Only the "品牌" row's grid has an adapter, and after the
                    // loop brandGrid refers to the last row's grid.
                    filterView.brandGrid.setOnItemClickListener(
                            filterView.brandPositionListener);
                    // 最后一项不显示分割线
                    if (i == filterView.propertyList.size() - 1) {
                        // Only the last row hides its split line; with a single property, that row
                        // is also the first.
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    // 添加这个view
                    filterView.propertyContainer.addView(view);
                    Logger.info("info", "======执行了addview操作=====");
                }
                break;

            case 2: // 加载失败
                // The loading layout was already hidden above, so only the failure layout shows;
                // tapping it retries through GoodFilterView.onClick.
                filterView.loadingFailureLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
