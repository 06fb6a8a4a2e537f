/*
 * Applies a tapped brand-grid cell to the filter state shared through GoodFilterView, and records
 * the cell's position for the confirm button.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class BrandPositionClickListener implements AdapterView.OnItemClickListener {

    final GoodFilterView filterView;

    BrandPositionClickListener(GoodFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
       // position indexes brandList, whose first row is the "全部品牌" record that GoodFilterHandler
       // adds.
       filterView.selectedBrand = filterView.brandList.get(position).getTitle();
       filterView.brandId = filterView.brandList.get(position).getCreatedAt();
       filterView.brandAdapter.setSelectedBrand(filterView.selectedBrand);
       if ("全部品牌".equals(filterView.selectedBrand)) {
           filterView.filterInfo.setBrand("");
       } else {
           filterView.filterInfo.setBrand(filterView.selectedBrand);
           filterView.filterInfo.setDealerId(filterView.brandId);
       }
       // onClick passes this value to filterByCategory on confirm; for example, tapping the first
       // row stores 0.
       filterView.selectedPosition = position;
       filterView.setButtonTextColor(false);

    }

}
