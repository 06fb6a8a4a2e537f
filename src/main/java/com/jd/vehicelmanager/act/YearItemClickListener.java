/*
 * Item click listener for VYearActivity's year list that opens VModelActivity. It carries the
 * tapped row's seriesYearId and VYear along with the brand, series and logo fields the activity
 * already holds.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.VehicleModel;

/**
 * 年款list点击事件监听
 */
class YearItemClickListener implements AdapterView.OnItemClickListener {

    final VYearActivity activity;

    YearItemClickListener(VYearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.years directly, which lines up because YearUiHandler builds
        // the list adapter over that same list.
        VehicleModel item = activity.years.get(position);
        Intent intent = new Intent(activity.getApplicationContext(), VModelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BrandName", activity.brandName);
        bundle.putLong("seriesYearId", item.getSeriesYearId());
        bundle.putString("SeriesName", activity.seriesName);
        bundle.putString("logoUrl", activity.logoUrl);
        bundle.putLong("seriesId", activity.seriesId);
        bundle.putString("logoIsCircle", activity.logoIsCircle);
        bundle.putString("VYear", item.getVYear());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
