/*
 * Shows the towns for an already chosen province, city and area, and hands the picked town back to
 * the host activity. onAttach keeps the activity and casts it to FragmentCallback. onCreateView
 * inflates the layout and wires the list. onActivityCreated then reads the names, ids and a
 * serialized ResultList from the arguments and fills a RegionAdapter with it. A tap on a row
 * copies those values, plus the row's name and count, into an Intent, sets it as the activity
 * result and finishes the activity. The arguments must be set before onActivityCreated runs, since
 * initData reads them without checks.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.RegionAdapter;
import com.jd.vehicelmanager.bean.BookingOption;
import com.jd.vehicelmanager.bean.ResultList;
import com.jd.vehicelmanager.callback.FragmentCallback;
import com.jd.vehicelmanager.util.Logger;

import java.util.List;

public class ConsiTownFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView townList;
	private ResultList townEntity;
	private List<BookingOption> towns;
	private RegionAdapter adapter;
	private int provinceId,cityId,areaId;
	private String provinceName,cityName,areaName;
	private Activity activity;
	/**
	 * Points at the most recently attached instance; onAttach sets it and nothing here clears it.
	 */
	public static ConsiTownFragment sInstance = null;

	/**
	 * 加载界面
	 */
	private RelativeLayout loadingLayout;
	/**
	 * 加载失败界面
	 */
	private LinearLayout failureLayout;
	/**
	 * 无数据界面
	 */
	private RelativeLayout noDataLayout;
	private FragmentCallback callback;
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast throws ClassCastException if the host activity does not implement
		// FragmentCallback, so this fragment can only be attached to activities that do.
		callback = (FragmentCallback)activity;
		sInstance = this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_area_town, container, false);
		initViews(view);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs here, not in onCreateView, because it needs the activity field set in
		// onAttach and the list view found by initViews.
		initData();
	}
	
	private void initViews(View view) {
		this.townList = (ListView) view.findViewById(R.id.list_town);
		this.loadingLayout = (RelativeLayout)view.findViewById(R.id.layout_area_loading);
		this.failureLayout = (LinearLayout)view.findViewById(R.id.layout_area_loading_failure);
		this.noDataLayout = (RelativeLayout)view.findViewById(R.id.layout_area_nodata);
		this.failureLayout.setOnClickListener(this);
		this.townList.setOnItemClickListener(this);
	}

	private void initData() {
		provinceName = getArguments().getString("ProvinceName");
		cityName = getArguments().getString("CityName");
		areaName = getArguments().getString("AreaName");
		provinceId = getArguments().getInt("Province_id");
		cityId = getArguments().getInt("City_id");
		areaId = getArguments().getInt("Area_id");
		
		// A missing TownEntity argument leaves townEntity null, and the getServices call below
		// then throws.
		townEntity = (ResultList) getArguments().getSerializable("TownEntity");
		Logger.info("info", "=====接收到的provinceName=====" + provinceName);
		Logger.info("info", "=====接收到的cityName=====" +cityName);
		Logger.info("info", "=====接收到的areaName=====" +areaName);
		Logger.info("info", "=====接收到的Province_id=====" +provinceId);
		Logger.info("info", "=====接收到的City_id=====" +cityId);
		Logger.info("info", "=====接收到的Area_id=====" +areaId);
		// The adapter and onItemClick both read townEntity.getServices(), so a row position maps
		// straight to the same BookingOption in that list.
		adapter = new RegionAdapter(activity, townEntity.getServices());
		townList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		BookingOption option = townEntity.getServices().get(position);	
		bundle.putString("provinceName", provinceName);
		bundle.putString("cityName", cityName);
		bundle.putString("areaName", areaName);
		bundle.putString("townName", option.getName());
		bundle.putInt("Province_id", provinceId);
		bundle.putInt("City_id", cityId);
		bundle.putInt("Area_id", areaId);
		// The returned Town_id is taken from the option's getCount value.
		bundle.putInt("Town_id", option.getCount());
		
		Logger.info("info", "=====传回去的provinceName=====" + provinceName);
		Logger.info("info", "=====传回去的cityName=====" +cityName);
		Logger.info("info", "=====传回去的areaName=====" +areaName);
		Logger.info("info", "=====传回去的townName=====" +option.getName());
		Logger.info("info", "=====传回去的Province_id=====" +provinceId);
		Logger.info("info", "=====传回去的City_id=====" +cityId);
		Logger.info("info", "=====传回去的Area_id=====" +areaId);
		Logger.info("info", "=====传回去的Town_id=====" +option.getCount());
		intent.putExtras(bundle);
		// The selection is returned with RESULT_CANCELED, so a caller that only reads extras on
		// RESULT_OK would drop it.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("info", "=================Ondes=====");
	}
}
