package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * position indexes brandList, so the grid's adapter must be built over that same list. "全部品牌"
 * clears the brand and leaves the dealer id unchanged.
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {

    final GoodFilterView filterView;

    BrandItemClickListener(GoodFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
       filterView.selectedBrand = filterView.brandList.get(position).getTitle();
       // The record's createdAt value serves as the brand id.
       filterView.brandId = filterView.brandList.get(position).getCreatedAt();
       filterView.brandAdapter.setSelectedBrand(filterView.selectedBrand);
       if ("全部品牌".equals(filterView.selectedBrand)) {
           filterView.filterInfo.setBrand("");
       } else {
           filterView.filterInfo.setBrand(filterView.selectedBrand);
           filterView.filterInfo.setDealerId(filterView.brandId);
       }
       filterView.setButtonTextColor(false);
      
    }

}
