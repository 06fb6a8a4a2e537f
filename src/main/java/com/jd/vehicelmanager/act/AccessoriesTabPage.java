package com.jd.vehicelmanager.act;

import android.os.Bundle;

/**
 * The product page of an accessory tapped in AccessoriesListActivity: its "GoodsSkuId" extra (the
 * sku as a string) is the product the page shows.
 */
public class AccessoriesTabPage extends ProductDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("productId", Long.parseLong(getIntent().getStringExtra("GoodsSkuId")));
		super.onCreate(savedInstanceState);
	}
}
