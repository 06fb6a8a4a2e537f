/*
 * Shows maintenance categories as rows with an icon and a description. Each description is turned
 * into a key by IconKeys.toIconKey. That key is looked up in a fixed map from eight keys to
 * drawables, which the constructor fills.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.util.IconKeys;

import java.util.ArrayList;
import java.util.HashMap;

public class MaintainItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CategoryInfo> items;
	private HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

	public MaintainItemAdapter(Context context,
			ArrayList<CategoryInfo> categoryInfos) {
		super();
		this.context = context;
		// The list is kept by reference and must not be null, because getCount calls size on it.
		this.items = categoryInfos;

		iconMap.put("chedeng", R.drawable.chedeng);
		iconMap.put("huohuasai", R.drawable.huohuasai);
		iconMap.put("jiyoulv", R.drawable.jiyouluqingqi);
		iconMap.put("kongqilv", R.drawable.kongqilvqingqi);
		iconMap.put("kongdiaolv", R.drawable.kongtiaolvqingqi);
		iconMap.put("ranyoulv", R.drawable.ranyoulvqingqi);
		iconMap.put("qiyoutianjiaji", R.drawable.tianjiaji);
		iconMap.put("yushua", R.drawable.yushua);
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

	private class MaintainItemHolder {
		public ImageView icon;
		public TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MaintainItemHolder holder;
		if (null == convertView) {
			holder = new MaintainItemHolder();
			// Inflating with the parent and false takes the row's layout params from the parent
			// without attaching the view, since the list attaches it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.more_maintain_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (MaintainItemHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position).getDescription());

		String flag = IconKeys.toIconKey(items.get(position).getDescription());
		// iconMap.get returns null for a key that is not one of the eight, and unboxing that null
		// into the int argument throws NullPointerException. Every description must therefore map
		// to one of the listed keys.
		holder.icon.setImageResource(iconMap.get(flag));
		return convertView;
	}

}
