/*
 * Shows a city list inside a sliding LayerFrameLayout for SelectCityActivity. The activity stored
 * in onAttach is used to find ll_models and to build a VehicleSeriesAdapter over cities, which
 * callers supply through setCities. When the sliding layer reports onClosed, every back-stack
 * entry of SelectCityActivity.fragmentManager is popped, canAddFragment is set to true and
 * ll_models is hidden.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.SelectCityActivity;
import com.jd.vehicelmanager.adapter.VehicleSeriesAdapter;
import com.jd.vehicelmanager.bean.Vehicle;
import com.jd.vehicelmanager.cview.LayerFrameLayout;

import java.util.List;

public class VCityFragment extends BaseFragment implements View.OnClickListener, LayerFrameLayout.OnInteractListener {

	/**
	 * getInstance creates one shared instance on its first call and returns it on later calls,
	 * together with its cities and activity fields.
	 */
	private static VCityFragment instance = null;
	public static VCityFragment getInstance() {
		if(instance==null)
			instance = new VCityFragment();
		return instance;
	}
	
	List<Vehicle> cities;
	Vehicle selectedCity;
	
	private ListView listView;

	private VehicleSeriesAdapter adapter;
	
	private LayerFrameLayout slidingLayout;
	private FrameLayout modelsLayout;

	Activity activity;
	
	Intent intent;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// initViews uses this stored activity, which works because onAttach runs before
		// onCreateView.
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_city_qczj, container,
				false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built from whatever cities holds at this point, so setCities must be
		// called before this for the list to show data.
		adapter = new VehicleSeriesAdapter(activity, cities);
		listView.setAdapter(adapter);
	}

	private void initViews(View view) {
		// ll_models is looked up in the activity's layout, not in this fragment's view.
		modelsLayout = (FrameLayout) activity.findViewById(R.id.ll_models);
		listView = (ListView) view.findViewById(R.id.list_vseries);
		listView.setOnItemClickListener(new VCityItemClickListener(this));
		slidingLayout = (LayerFrameLayout) view.findViewById(R.id.layout_sliding);
		slidingLayout.setSlidingEnabled(true);
		slidingLayout.setOnInteractListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			closeActivity();
			break;
		}
	}

	private void closeActivity() {
		activity.finish();
		// Called straight after finish so the closing activity uses the slide animations.
		activity.overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Disabling the list on the first tap means a second tap returns here instead of
			// closing the activity twice.
			if (!listView.isEnabled()) {
				return;
			}
	    	listView.setEnabled(false);
			closeActivity();
		}

	};

	@Override
	public void onOpened() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClosed() {
		if(SelectCityActivity.fragmentManager != null) {
			// The count is read once, and each popBackStack call removes one entry, so 3 entries
			// lead to 3 pops.
			int s = SelectCityActivity.fragmentManager.getBackStackEntryCount();
			for(int i = 0; i < s; i++) {
				SelectCityActivity.fragmentManager.popBackStack();
			}
		}
		SelectCityActivity.canAddFragment = true;	
		modelsLayout.setVisibility(View.GONE);
	}

	public List<Vehicle> getCities() {
		return cities;
	}

	/**
	 * With initialize true, the adapter is also rebuilt; this needs listView, so it works only
	 * after onCreateView has run.
	 */
	public void setCities(List<Vehicle> cities, boolean initialize) {
		this.cities = cities;
		if(initialize) {
			adapter = new VehicleSeriesAdapter(activity, cities);
			listView.setAdapter(adapter);
		}
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
}
