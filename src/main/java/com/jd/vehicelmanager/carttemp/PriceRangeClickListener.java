/*
 * Handles a tap in the price grid as a price range. The chosen title is highlighted and stored as
 * the condition's filter, and the record's createdAt and duration become the query properties.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.TimedRecord;

class PriceRangeClickListener
    implements AdapterView.OnItemClickListener
  {
    final ServiceFilterView filterView;

    PriceRangeClickListener(ServiceFilterView filterView)
    {
      this.filterView = filterView;
    }

    /**
     * The clicked title becomes the filter. For anything but "不限", the query properties are built
     * from createdAt and duration, e.g. createdAt 100 and duration 300 give "{100:300}".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      this.filterView.priceRange = ((TimedRecord)this.filterView.priceItems.get(position)).getTitle();
      long createdAt = ((TimedRecord)this.filterView.priceItems.get(position)).getCreatedAt();
      long duration = ((TimedRecord)this.filterView.priceItems.get(position)).getDuration();
      // It shares priceItems and priceAdapter with PriceClickListener, so both highlight titles in
      // the same grid.
      this.filterView.priceAdapter.setSelectedBrand(this.filterView.priceRange);
      if ("不限".equals(this.filterView.priceRange))
      {
        // Only the filter is emptied here; queryProperties keeps whatever an earlier range click
        // set.
        this.filterView.filterCondition.setFilter("");
        this.filterView.setButtonTextColor(false);
        return;
      }
      this.filterView.filterCondition.setFilter(this.filterView.priceRange);

      this.filterView.filterCondition.setQueryProperties("{" + createdAt + ":" + duration + "}");
      
      
      this.filterView.setButtonTextColor(false);
    }
  }
