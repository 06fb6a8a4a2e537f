package com.jd.vehicelmanager.bean;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import com.jd.vehicelmanager.act.StoreIntroActivitySlistView;
import java.io.Serializable;
import java.util.List;

public class ServiceListBinder implements Serializable {

	private static final long serialVersionUID = 1L;

	public transient ListAdapter adapter;
	public List<ServiceItem2> items;
	public String title;

	/** Binds the group to the activity: builds the adapter of its grid, one cell per item. */
	public void setContext(StoreIntroActivitySlistView context) {
		this.adapter = new ArrayAdapter<ServiceItem2>(context, android.R.layout.simple_list_item_1, items);
	}
}
