/*
 * Applies store list load results to StoreListFragment by msg.what. Code 1 shows the filter bar,
 * refreshes the adapter and stops pulling after the last page. Code 2 hides the filter and shows
 * the failure layout, 3 shows the filter with the no-data layout, and 4 shows the no-store layout
 * with its image. Cases 1 to 3 clear isLoading, which StoreListRefreshListener sets before each
 * pull, and every handled case hides the loading layout.
 */
package com.jd.vehicelmanager.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.Logger;

class StoreListHandler extends Handler {
	
	final StoreListFragment fragment;
	
	StoreListHandler(StoreListFragment fragment){
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// success
			this.fragment.filterView.setVisibility(View.VISIBLE);
			Logger.info("info",
					"====newStoreList==size======"+ this.fragment.storeList.size());
			this.fragment.adapter.notifyDataSetChanged();
			this.fragment.refreshListView.onRefreshComplete();

			// totalSize is compared with the page number just loaded; e.g. pageIndex 4 and
			// totalSize 4 switch the list to DISABLED, so no further pull fires.
			if (this.fragment.pageIndex >= this.fragment.totalSize) {
				this.fragment.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			this.fragment.isLoading = false;

			this.fragment.loadingLayout.setVisibility(View.GONE);
			break;
		case 2:// failure
			// The filter bar is hidden on failure but shown for an empty result, so filters stay
			// reachable when a query just matched nothing.
			this.fragment.filterView.setVisibility(View.GONE);
			this.fragment.failureLayout.setVisibility(View.VISIBLE);
			this.fragment.refreshListView.onRefreshComplete();
			this.fragment.isLoading = false;
			this.fragment.loadingLayout.setVisibility(View.GONE);
			break;
		case 3:// empty
			this.fragment.filterView.setVisibility(View.VISIBLE);
			this.fragment.noDataLayout.setVisibility(View.VISIBLE);
			this.fragment.refreshListView.onRefreshComplete();
			this.fragment.isLoading = false;
			this.fragment.loadingLayout.setVisibility(View.GONE);
			break;
		case 4:// 没有店铺

			this.fragment.filterView.setVisibility(View.GONE);
			this.fragment.noCoopLayout.setVisibility(View.VISIBLE);
			this.fragment.loadingLayout.setVisibility(View.GONE);
			// The image is decoded from resources each time this message arrives. The new drawable
			// is kept in the fragment's bitmapDrawable field before it is set on emptyImage.
			// getActivity() must be non-null here, so the fragment has to be attached when the
			// message is handled.
			Bitmap bitmap = BitmapFactory.decodeResource(this.fragment.getActivity()
					.getResources(), R.drawable.icon_no_store);
			this.fragment.bitmapDrawable = new BitmapDrawable(this.fragment.getActivity()
					.getResources(), bitmap);
			this.fragment.emptyImage.setImageDrawable(this.fragment.bitmapDrawable);
			break;
		default:
			break;
		}
	}
}
