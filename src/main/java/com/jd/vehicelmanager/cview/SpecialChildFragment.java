/*
 * Keeps a product list that setSkuList fills at any time and shows it in a two-column grid built
 * in onCreateView. The grid's adapter is given that same list, so a later setSkuList reaches the
 * screen through notifyDataSetChanged. setActivity may be called first to choose the host
 * activity; otherwise the attached activity is used.
 */
package com.jd.vehicelmanager.cview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jd.vehicelmanager.act.SpecialSellingActivity;
import com.jd.vehicelmanager.adapter.SpecialSellingAdapter;
import com.jd.vehicelmanager.bean.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of the flash-sale screen: the category's products in a two-column grid;
 * tapping one opens its detail page (ProductItemClickListener).
 */
public class SpecialChildFragment extends Fragment {

	private static final int COLUMNS = 2;
	private static final int SPACING_DP = 8;

	/**
	 * Handed to the adapter in onCreateView, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	final ArrayList<ShippingAddress> productList = new ArrayList<ShippingAddress>();
	private SpecialSellingActivity sellingActivity;
	private SpecialSellingAdapter adapter;

	public void setActivity(SpecialSellingActivity activity) {
		this.sellingActivity = activity;
	}

	/** The products of this page's category. */
	public void setSkuList(List<ShippingAddress> skus) {
		// A null list leaves the page empty rather than keeping the old products.
		productList.clear();
		if (skus != null) {
			productList.addAll(skus);
		}
		// The adapter is null until onCreateView runs, so products set earlier are shown when the
		// grid is built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity host = sellingActivity != null ? sellingActivity : getActivity();
		// Converts dp to pixels with rounding: at density 1.5, 8 × 1.5 + 0.5 = 12.5, which
		// truncates to 12 px.
		int spacing = (int) (SPACING_DP * host.getResources().getDisplayMetrics().density + 0.5f);
		GridView grid = new GridView(host);
		grid.setNumColumns(COLUMNS);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		grid.setPadding(spacing, spacing, spacing, spacing);
		// Lets rows scroll through the padding instead of being cut at its edge.
		grid.setClipToPadding(false);
		adapter = new SpecialSellingAdapter(host, productList);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ProductItemClickListener(this));
		return grid;
	}
}
