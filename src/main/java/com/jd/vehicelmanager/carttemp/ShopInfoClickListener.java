package com.jd.vehicelmanager.carttemp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.database.LocalDataDao;

class ShopInfoClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    private final CartOrder shop;

    ShopInfoClickListener(CartAdapter adapter, CartOrder shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    /**
     * Looks up the stored shop using shop.getVenderId() as the id string, then opens its intro page.
     * The shop must already be in LocalDataDao, since the result is used without a null check.
     */
    @Override
    public void onClick(View view) {
        LocalDataDao dataDao = new LocalDataDao(
                adapter.activity);
        ShopItem sst = dataDao.getStoreByShopId(shop
                .getVenderId() + "");
        Intent intent = new Intent(adapter.activity, StoreIntroActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("IsReal", false);
        bundle.putLong("catId", sst.getItemId());
        bundle.putSerializable("StoreInfo", sst);
        bundle.putBoolean("selectedAlready", true);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
