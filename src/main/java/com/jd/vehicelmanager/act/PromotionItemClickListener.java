/*
 * Opens a tapped promotion in WebActivity with the title "特惠活动" and type 1. The link is read from
 * the item's dayWeather field, where PromotionView.parsePromotions stores the promotion URL. Items
 * with an empty link do nothing. The position indexes owner.promotions directly, so that list must
 * match the adapter's items.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class PromotionItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionView owner;

    PromotionItemClickListener(PromotionView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> advView, View childView, int position, long id) {
        if (!TextUtils.isEmpty(owner.promotions.get(position).getDayWeather())) {
            Intent intent = new Intent(owner.activity, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CurrentUrl", owner.promotions.get(position).getDayWeather());
            bundle.putString("title", "特惠活动");
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            owner.activity.startActivity(intent);
        }
    }
}
