/*
 * Shows Tag keywords as grid cells in the item_good_brand layout, each cell displaying the tag's
 * label. The cell's TextView is stored as the view's tag, so recycled cells skip findViewById.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/** Grid of the suggested search keywords of the door-to-door maintenance search. */
public class DoorMaintainAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Tag> keywords;

	/** A null list shows no cells. The list is kept, not copied. */
	public DoorMaintainAdapter(Context context, List<Tag> keywords) {
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0.
		this.keywords = keywords == null ? new ArrayList<Tag>() : keywords;
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the Tag's own id, not its position, so an id stays with its keyword if
		// the list is reordered.
		return keywords.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView keywordView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_good_brand, null);
			keywordView = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
			convertView.setTag(keywordView);
		} else {
			keywordView = (TextView) convertView.getTag();
		}
		keywordView.setText(keywords.get(position).getLabel());
		return convertView;
	}
}
