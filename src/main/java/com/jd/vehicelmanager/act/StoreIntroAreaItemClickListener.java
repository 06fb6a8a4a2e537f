/*
 * Handles a pick in the category popup. It marks the picked name in the popup adapter, refilters
 * serviceList from the category group at position, relabels the tab button and dismisses the
 * popup. Row 0 restores all of bean's service types. Any other row keeps only the service types
 * whose catId equals that subcategory's jdCatId.
 */
package com.jd.vehicelmanager.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.jd.vehicelmanager.adapter.BrandAdapter2;
import com.jd.vehicelmanager.bean.CategoryGroup2;

class StoreIntroAreaItemClickListener implements AdapterView.OnItemClickListener {
    
    final StoreIntroActivity activity;
    
    private final BrandAdapter2 adapter;
    private final int position;
    private final CategoryGroup2 bean;
    private final View view;

    StoreIntroAreaItemClickListener(StoreIntroActivity param, BrandAdapter2 adapter, int position, CategoryGroup2 bean, View view) {
        activity = param;
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View avt, int pos, long id) {
        adapter.setSelectedBrand(this.activity.popupCategoryList.get(pos).getName());
        if (pos > 0) {
            // Popup rows are one ahead of getSubCats: row 3 reads subcategory 2, and row 0 has no
            // subcategory.
            String filterJdCatId = this.activity.categoryList.get(this.position).getSubCats().get(pos - 1).getJdCatId();
            // An empty jdCatId leaves serviceList as it was instead of clearing it.
            if (!TextUtils.isEmpty(filterJdCatId)) {
                this.activity.serviceList.clear();
                for (int i = 0; i < this.activity.categoryList.get(this.position).getSubCatTypes().size(); i++) {
                    String catId = this.activity.categoryList.get(this.position).getSubCatTypes().get(i).getCatId();
                    // Exact string match. Service types with an empty catId are never kept.
                    if (!TextUtils.isEmpty(catId) && catId.equals(filterJdCatId)) {
                       this.activity.serviceList.add(this.activity.categoryList.get(this.position).getSubCatTypes().get(i));
                    }
                }
                this.activity.serviceListAdapter.notifyDataSetChanged();
            }
        } else {
        	this.activity.serviceList.clear();
        	// bean was captured when the listener was built, so row 0 restores that group's types.
        	this.activity.serviceList.addAll(bean.getSubCatTypes());
        	this.activity.serviceListAdapter.notifyDataSetChanged();
        }
        // Picking the 全部 entry shows the group's type name and keeps defaultCategoryName
        // unchanged. Any other name becomes the new default and the button label.
        if ("全部".equals(this.activity.popupCategoryList.get(pos).getName())) {
            ((Button) this.view).setText(this.activity.categoryList.get(this.position).getCatTypeName());
        } else {
        	this.activity.defaultCategoryName = this.activity.popupCategoryList.get(pos).getName();
        	((Button) this.view).setText(this.activity.popupCategoryList.get(pos).getName());
        }
        // Dismissed on every path, including when the filter was skipped.
        this.activity.categoryPopup.dismiss();
    }
}
