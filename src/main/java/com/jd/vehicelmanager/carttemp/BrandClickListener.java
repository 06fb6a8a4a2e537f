package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class BrandClickListener
    implements AdapterView.OnItemClickListener
  {
    final ServiceFilterView filterView;

    BrandClickListener(ServiceFilterView filterView)
    {
      this.filterView = filterView;
    }

    /**
     * "全部品牌" clears the brand in the condition and sets the dealer id from the clicked record
     * before returning. brandId is taken from the clicked record in both cases.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      this.filterView.brandName = this.filterView.brandItems.get(position).getTitle();
      this.filterView.brandId = this.filterView.brandItems.get(position).getCreatedAt();
      this.filterView.brandAdapter.setSelectedBrand(this.filterView.brandName);
      if ("全部品牌".equals(this.filterView.brandName))
      {
        this.filterView.filterCondition.setBrand("");
        this.filterView.filterCondition.setDealerId(this.filterView.brandId);
        this.filterView.setButtonTextColor(false);
        return;
      }
      this.filterView.filterCondition.setBrand(this.filterView.brandName);
      this.filterView.filterCondition.setDealerId(this.filterView.brandId);
      this.filterView.setButtonTextColor(false);
    }
  }
