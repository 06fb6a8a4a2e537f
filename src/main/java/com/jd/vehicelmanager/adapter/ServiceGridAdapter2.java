/*
 * Grid adapter that shows each entry's name and an icon loaded through the shared ImageLoader. The
 * icon comes either from a bundled asset or from a remote image prefix, depending on getBrand().
 * Views are reused through a tagged holder.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.List;

/**
 * 服务类目网格适配器
 */
public class ServiceGridAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * getInstance() returns the library's single loader, which must be initialised with a
	 * configuration before displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<CarInfo> items = null;
	private DisplayImageOptions displayOptions;
	private String imageBaseUrl="assets://servcata/";

	public ServiceGridAdapter2(Context mContext, List<CarInfo> list,DisplayImageOptions options) {
		context = mContext;
		items = list;
		this.displayOptions=options;
	}
	
	/**
	 * Replaces the list reference and redraws. The list must not be null, because getCount calls
	 * size on it.
	 */
	public void setItems(List<CarInfo> list){
		items=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceHolder mServiceHolder=null;
		final CarInfo catalog = items.get(position);
		// The holder is created once per inflated view and then read back from the tag on reuse,
		// so findViewById runs only on first inflation.
		if (convertView == null) {
			mServiceHolder=new ServiceHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_all_servicer, null);
			mServiceHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_service_project_name));
			mServiceHolder.iconView=(ImageView)convertView.findViewById(R.id.iv_servicer_icon);
			convertView.setTag(mServiceHolder);
		}else{
			mServiceHolder=(ServiceHolder)convertView.getTag();
		}
		mServiceHolder.nameView.setText(catalog.getName());
		
		// A null brand, or the literal text "null", falls back to the bundled asset. Any other
		// value is appended to the remote prefix.
		if(catalog.getBrand()==null||catalog.getBrand().equals("null")){
			imageLoader.displayImage(imageBaseUrl+catalog.getTag()+".png", mServiceHolder.iconView,displayOptions);
		}else{
			imageLoader.displayImage("http://img.example/car/s200x200_"+catalog.getBrand(), mServiceHolder.iconView,displayOptions);
		}
		return convertView;
	}
	
	
	static final class ServiceHolder {
		TextView nameView;
		ImageView iconView;
	}
}
