/*
 * Handles a tap in the service city grid: it records the chosen city, refills the brand grid with
 * the brands for that city, stores the city code in the search condition and then marks the
 * confirm and reset buttons as changed.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.act.DoorMaintainActivity;

class CityClickListener
    implements AdapterView.OnItemClickListener
  {
    final ServiceFilterView filterView;

    CityClickListener(ServiceFilterView filterView)
    {
      this.filterView = filterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      this.filterView.cityName = this.filterView.cityItems.get(position).getTitle();
      this.filterView.cityAdapter.setSelectedBrand(this.filterView.cityName);
      this.filterView.brandItems.clear();
      if ("不限".equals(this.filterView.cityName)){
        this.filterView.brandItems.addAll(DoorMaintainActivity.cachedBrandList);
      }else{
        // For a real city, brands come from the value map of the group at index 2 of
        // propertyGroups, keyed by the city code in createdAt narrowed to int. "不限" instead
        // restores the full cached brand list.
        this.filterView.brandItems.addAll(this.filterView.propertyGroups.get(2).getValueMap().get(Integer.valueOf((int)this.filterView.cityItems.get(position).getCreatedAt())));
      }
      this.filterView.brandAdapter.notifyDataSetChanged();
      
      if ("不限".equals(this.filterView.cityName))
      {
        this.filterView.filterCondition.setPageSize(0);
        this.filterView.setButtonTextColor(false);
        return;
      }
      // The city code is kept in pageSize. "不限" returns earlier after clearing it, as reset does.
      this.filterView.filterCondition.setPageSize((int)this.filterView.cityItems.get(position).getCreatedAt());
      this.filterView.setButtonTextColor(false);
    }
  }
