/*
 * Applies a choice from secondFilterItems: the title is kept in unlimitedLabel, marked selected in
 * brandAdapter and stored as the price of goodsCondition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class GoodsListOptionItemClickListener implements AdapterView.OnItemClickListener
{
    GoodsListOptionItemClickListener(GoodsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.unlimitedLabel = activity.secondFilterItems.get(position).getTitle();
        activity.brandAdapter.setSelectedItem(activity.unlimitedLabel);
        // The no-limit label means no price filter, so an empty string is stored. goodsCondition
        // must already exist; GoodsListMessageHandler creates it.
        if ("不限".equals(activity.unlimitedLabel))
        {
            activity.goodsCondition.setPrice("");
        }
        else
        {
            activity.goodsCondition.setPrice(activity.unlimitedLabel);
        }

    }

    final GoodsListActivity activity;
}
