/*
 * Applies a tapped brand to the battery list. It stores the title, marks it in the brand adapter
 * and writes it into the current search condition, but starts no search itself.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.TimedRecord;

class BatteryListItemClickListener
    implements AdapterView.OnItemClickListener
{
    final BatteryListActivity activity;

    BatteryListItemClickListener(BatteryListActivity batterylistactivity)
    {
        activity = batterylistactivity;
                
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    	activity.selectedBrand = ((TimedRecord) activity.brandList.get(i)).getTitle();
        activity.brandAdapter.setSelectedBrand(activity.selectedBrand);
        // The all-brands entry sets an empty brand, the same value BatteryListHandler uses when it
        // resets the search.
        if ("全部品牌".equals(activity.selectedBrand))
            activity.searchCondition.setBrand("");
        else
            activity.searchCondition.setBrand(activity.selectedBrand);
    }
}
