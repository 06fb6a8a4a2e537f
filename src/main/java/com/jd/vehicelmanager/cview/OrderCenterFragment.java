package com.jd.vehicelmanager.cview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.OrderCenterActivityNew;
import com.jd.vehicelmanager.act.RealPayResultActivity;
import com.jd.vehicelmanager.act.SendMessageActivity;
import com.jd.vehicelmanager.act.VirtualPayResultActivity;
import com.jd.vehicelmanager.adapter.OrderAdapter;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the order center: a pull-to-refresh list of the orders the activity filtered for
 * this tab, shown with OrderAdapter. What the adapter reports back (order deleted, receipt
 * confirmed, order detail loaded for a review) is handled here; failures go on to the activity's
 * handler.
 */
public class OrderCenterFragment extends Fragment {

	/** Codes OrderAdapter sends. */
	private static final int MSG_FAILURE = 2;
	private static final int MSG_REVIEW_ORDER = 4;
	private static final int MSG_ORDER_DELETED = 6;
	private static final int MSG_RECEIPT_CONFIRMED = 7;

	private Handler activityHandler;
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
	private boolean hasMore;

	private OrderCenterActivityNew activity;
	private final List<ServiceDetail> trades = new ArrayList<ServiceDetail>();
	private PullToRefreshListView listView;
	private OrderAdapter adapter;
	private final Handler adapterHandler = new AdapterHandler(this);

	/** For the framework when it restores the fragment; the order center builds it with the other constructor. */
	public OrderCenterFragment() {
	}

	/**
	 * @param activityHandler the order center's handler, told about failures
	 * @param refreshListener called when the list is pulled
	 * @param hasMore whether the server has further pages, which lets the list be pulled up too
	 */
	public OrderCenterFragment(Handler activityHandler, PullToRefreshBase.OnRefreshListener<ListView> refreshListener,
			boolean hasMore) {
		this.activityHandler = activityHandler;
		this.refreshListener = refreshListener;
		this.hasMore = hasMore;
	}

	public void setActivity(OrderCenterActivityNew activity) {
		this.activity = activity;
	}

	/** Replaces the orders shown; the list redraws on the next refresh (or at once when visible). */
	public void setTrades(List<ServiceDetail> orders) {
		trades.clear();
		if (orders != null) {
			trades.addAll(orders);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Redraws the list with the current orders. A pull in progress asks the order center to load the
	 * orders again from the first page; the pull ends when they arrive (setTrades).
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listView != null && listView.isRefreshing() && activity != null) {
			activity.resetPaging();
			activity.loadOrders(1);
		} else if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (activity == null && getActivity() instanceof OrderCenterActivityNew) {
			activity = (OrderCenterActivityNew) getActivity();
		}
		listView = new PullToRefreshListView(getActivity());
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		if (refreshListener != null) {
			listView.setOnRefreshListener(refreshListener);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_good_list_icon).showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
		adapter = new OrderAdapter(getActivity(), trades, options, ImageLoader.getInstance(), adapterHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderClickListener(this));
		return listView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
		adapter = null;
	}

	/**
	 * Opens an order's detail: a service order (bought for a store) in VirtualPayResultActivity, a goods
	 * order in RealPayResultActivity, both told that they come from the order center.
	 */
	private static class OrderClickListener implements AdapterView.OnItemClickListener {
		private final OrderCenterFragment fragment;

		OrderClickListener(OrderCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			if (!(item instanceof ServiceDetail) || fragment.getActivity() == null) {
				return;
			}
			ServiceDetail order = (ServiceDetail) item;
			Intent intent = new Intent(fragment.getActivity(),
					order.isRecommended() ? VirtualPayResultActivity.class : RealPayResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TradeInfo", order);
			bundle.putBoolean("FromOrderCenter", true);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}

	/** Holds the fragment weakly so a late network reply does not keep it alive. */
	private static class AdapterHandler extends Handler {
		private final WeakReference<OrderCenterFragment> ref;

		AdapterHandler(OrderCenterFragment fragment) {
			ref = new WeakReference<OrderCenterFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			OrderCenterFragment fragment = ref.get();
			if (fragment == null) {
				return;
			}
			OrderCenterActivityNew activity = fragment.activity;
			switch (msg.what) {
			case MSG_REVIEW_ORDER:
				// The loaded order is handed to the review screen.
				if (fragment.getActivity() != null) {
					Intent intent = new Intent(fragment.getActivity(), SendMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("product", (VirtualServiceOrder) msg.obj);
					intent.putExtras(bundle);
					fragment.startActivity(intent);
				}
				break;
			case MSG_ORDER_DELETED:
				if (activity != null) {
					activity.removeOrder((ServiceDetail) msg.obj);
				}
				break;
			case MSG_RECEIPT_CONFIRMED:
				// The order changed state, so every tab is reloaded from the first page.
				if (activity != null) {
					activity.resetPaging();
					activity.loadOrders(1);
				}
				break;
			case MSG_FAILURE:
			default:
				if (fragment.activityHandler != null) {
					fragment.activityHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
				}
				break;
			}
		}
	}
}
