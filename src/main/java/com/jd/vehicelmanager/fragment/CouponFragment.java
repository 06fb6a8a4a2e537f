/*
 * Loads the user's coupon list from a gateway and shows it in a pull-to-refresh list.
 * onActivityCreated first builds the shared coupons list and its CouponAdapter2. It then calls
 * loadCoupons, which sends the request with a CouponResponseHandler bound to this fragment.
 * handleResponse parses a reply object into OrderRecord2 entries, appends them to coupons and
 * posts MSG_SUCCESS, MSG_EMPTY or MSG_FAILURE to the handler. Tapping the failure layout calls
 * loadCoupons again.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CouponAdapter2;
import com.jd.vehicelmanager.bean.OrderRecord2;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponFragment extends BaseFragment implements View.OnClickListener {
	/** 加载成功 **/
	private static final int MSG_SUCCESS = 1;
	/** 加载失败 **/
	static final int MSG_FAILURE = 2;
	/** 数据为空 **/
	private static final int MSG_EMPTY = 3;
	PullToRefreshListView listView;
	CouponAdapter2 adapter;
	/**
	 * This is the same list object handed to the adapter, so entries appended by handleResponse
	 * are the ones the adapter holds.
	 */
	List<OrderRecord2> coupons;
	/** 是否处于上拉，下拉刷新中 */
	boolean isRefreshing = false;
	int page = 1;// 当前页数
	int pageNo = 1;// 当前页数
	/**
	 * 加载界面
	 */
	RelativeLayout loadingLayout;
	/**
	 * 加载失败界面
	 */
	LinearLayout failureLayout;
	/**
	 * 无数据界面
	 */
	RelativeLayout noDataLayout;

	/**
	 * Built during construction with a reference to this fragment; it receives the outcome
	 * messages posted by handleResponse.
	 */
	Handler handler = new CouponFragmentHandler(this);

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new CouponRefreshListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_coupon, container, false);
		initViews(view);

		Logger.info("info", "===GoodListFragment==onCreateView===");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initAdapter must run before loadCoupons, because handleResponse reads and appends to
		// coupons, which stays null until initAdapter creates it.
		initAdapter();
		loadCoupons();

	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void initViews(View view) {

		this.loadingLayout = (RelativeLayout) view
				.findViewById(R.id.layout_coupon_loading);
		this.failureLayout = (LinearLayout) view
				.findViewById(R.id.layout_coupon_loading_failure);
		this.failureLayout.setOnClickListener(this);
		this.noDataLayout = (RelativeLayout) view
				.findViewById(R.id.layout_coupon_nodata);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_coupon);
		// PULL_FROM_END allows only pulling up from the bottom of the list to trigger
		// refreshListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		listView.setOnRefreshListener(refreshListener);

	}

	private void initAdapter() {
		coupons = new ArrayList<OrderRecord2>();
		ListView rv = listView.getRefreshableView();
		adapter = new CouponAdapter2(getActivity(), coupons);
		rv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_coupon_loading_failure:
			// A retry does not clear coupons, so entries from an earlier reply stay and new ones
			// are appended after them.
			loadCoupons();
			break;
		default:
			break;
		}
	}

	// 加载优惠券列表
	final void loadCoupons() {
		String targetURL = "https://gw.car.example/client";
		final RequestParams params = new RequestParams();
		params.put("functionId", "coupon");
		JSONObject body = new JSONObject();
		try {

			body.put("queryType", "11");

		} catch (Exception e) {
		}
		// The JSON body goes out twice: as the body form parameter and as a separate string
		// argument to RequestHelper.
		params.put("body", body.toString());
		Logger.info("info", "========检索条件=====" + params.toString());
		RequestHelper.sendRequest(getActivity(), targetURL, body.toString(),
				params, new CouponResponseHandler(this));
	}

	void handleResponse(JSONObject content) {
		// start marks where this reply's entries begin, so the catch block removes only them.
		// Example: with 10 coupons held and a reply whose third entry lacks Key, two entries are
		// added, then subList(10, 12) is cleared, leaving 10.
		int start = coupons.size();
		try {
			String code = content.getString("code");
			JSONArray disArr = content.isNull("data") ? null : content
					.getJSONArray("data");
			// A code of "0" with a non-empty data array is success. A code of "0" with null or
			// empty data posts MSG_EMPTY, and any other code posts MSG_FAILURE. A missing code key
			// throws and also ends in MSG_FAILURE.
			if ("0".equals(code) && disArr != null) {
				if (disArr.length() > 0) {
					for (int i = 0; i < disArr.length(); i++) {
						JSONObject TempObj = disArr.getJSONObject(i);

						// Every field is required. A missing key, or a non-integer State,
						// CouponType or Platform, throws to the catch and posts MSG_FAILURE.
						// Entries parsed before it are removed from coupons again.
						String quota = TempObj.getString("Quota");
						String discount = TempObj.getString("Discount");
						int state = TempObj.getInt("State");
						int couponType = TempObj.getInt("CouponType");
						int platform = TempObj.getInt("Platform");
						String couponKey = TempObj.getString("Key");
						String ID = TempObj.getString("Id");
						String TimeEnd = TempObj.getString("TimeEnd");
						String Scope = TempObj.getString("Scope");
						OrderRecord2 model = new OrderRecord2();
						model.setQuota(quota);
						model.setCouponType(couponType);
						model.setState(state);
						model.setPlatform(platform);
						model.setDiscount(discount);
						model.setKey(couponKey);
						model.setId(ID);
						model.setTimeEnd(TimeEnd);
						model.setScope(Scope);

						coupons.add(model);
					}
					// Returns right after the success message, so each reply posts exactly one
					// outcome message.
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
					return;
				} else {
					// 数据为空
					handler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else if ("0".equals(code)) {
				// 数据为空
				handler.obtainMessage(MSG_EMPTY).sendToTarget();
			} else {
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======" + e);
			coupons.subList(start, coupons.size()).clear();
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}

	}
}
