/*
 * Applies a choice from firstFilterItems to the goods search: the title is kept in allBrandsLabel,
 * marked selected in categoryAdapter and stored as the brand of goodsCondition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class GoodsListBrandItemClickListener implements AdapterView.OnItemClickListener
{
    GoodsListBrandItemClickListener(GoodsListActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.allBrandsLabel = activity.firstFilterItems.get(position).getTitle();
        activity.categoryAdapter.setSelectedItem(activity.allBrandsLabel);
        // The all-brands label clears the brand filter with an empty string, as the reset in
        // GoodsListMessageHandler does. No reload starts here; only the condition changes.
        if ("全部品牌".equals(activity.allBrandsLabel))
        {
            activity.goodsCondition.setBrand("");
        }
        else
        {
            activity.goodsCondition.setBrand(activity.allBrandsLabel);
        }

    }

    final GoodsListActivity activity;
}
