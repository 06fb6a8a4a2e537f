/*
 * Handles a tap in the service type grid: it records the chosen type, turns the position into
 * itemType and stores the type's title as the condition's price, with "全部服务" clearing it.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class ServiceTypeClickListener
    implements AdapterView.OnItemClickListener
  {
    final ServiceFilterView filterView;

    ServiceTypeClickListener(ServiceFilterView filterView)
    {
      this.filterView = filterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      this.filterView.serviceTypeName = this.filterView.serviceTypeItems.get(position).getTitle();
      this.filterView.serviceTypeAdapter.setSelectedBrand(this.filterView.serviceTypeName);
      // Position 0 gives -1, the same value reset uses; the following positions give 0, 1 and so
      // on.
      this.filterView.itemType = (position - 1);
      if ("全部服务".equals(this.filterView.serviceTypeName))
      {
        this.filterView.filterCondition.setPrice("");
        this.filterView.setButtonTextColor(false);
        return;
      }
      this.filterView.filterCondition.setPrice(this.filterView.serviceTypeName);
      this.filterView.setButtonTextColor(false);
    }
  }
