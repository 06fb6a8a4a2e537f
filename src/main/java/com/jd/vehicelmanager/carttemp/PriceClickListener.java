/*
 * Handles a tap in the price grid: it highlights the chosen price and stores it as the condition's
 * price, with "不限" clearing it. Each tap also marks the confirm and reset buttons as changed.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.TimedRecord;

class PriceClickListener
    implements AdapterView.OnItemClickListener
  {
    final ServiceFilterView filterView;

    PriceClickListener(ServiceFilterView filterView)
    {
      this.filterView = filterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      this.filterView.priceName = ((TimedRecord)this.filterView.priceItems.get(position)).getTitle();
      this.filterView.priceAdapter.setSelectedBrand(this.filterView.priceName);
      // Position 0 holds the "不限" entry that FilterHandler prepends.
      if ("不限".equals(this.filterView.priceName))
      {
        this.filterView.filterCondition.setPrice("");
        this.filterView.setButtonTextColor(false);
        return;
      }
      this.filterView.filterCondition.setPrice(this.filterView.priceName);
      this.filterView.setButtonTextColor(false);
    }
  }
