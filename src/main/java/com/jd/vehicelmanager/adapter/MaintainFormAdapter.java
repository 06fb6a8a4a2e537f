/*
 * Shows maintenance menu items as rows with a title, a subtitle count and a tag image, reusing row
 * views through a ViewHolder kept in each view's tag. The showCount flag decides on every bind
 * whether the subtitle and the tag for selected items appear. The flag is set in the constructor
 * or by setShowCount, which also redraws so rows already on screen follow the new value.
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
import com.jd.vehicelmanager.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MaintainFormAdapter extends BaseAdapter {

	private List<MenuItem> items;
	private LayoutInflater inflater;
	private boolean showCount;
	public MaintainFormAdapter(Context context, List<MenuItem> itemList, boolean show) {
		// A null list becomes an empty one so getCount returns 0 instead of throwing.
		if (itemList == null) {
			this.items = new ArrayList<MenuItem>();
		} else {
			// The caller's list is kept by reference, so edits to it appear after
			// notifyDataSetChanged.
			this.items = itemList;
		}
		this.showCount = show;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
		notifyDataSetChanged();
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
		ViewHolder holder;
		// Child views are looked up only for a freshly inflated row. A recycled row brings its
		// holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_speedymaintain_form, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_maintain_project_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_maintain_project_count);
			holder.mustChangeTag = (ImageView) convertView.findViewById(R.id.iv_mustchange_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuItem item = items.get(position);
		holder.name.setText(item.getTitle());
		// With showCount off, the count text is cleared and the tag is hidden.
		if (showCount) {
			holder.count.setText(item.getSubtitle());
			// Visibility is set on both branches because a recycled row may still show the tag
			// from the item it held before. INVISIBLE keeps the tag's space, so the row layout
			// does not shift between selected and unselected items.
			if (item.isSelected()) {
				holder.mustChangeTag.setVisibility(View.VISIBLE);
			} else {
				holder.mustChangeTag.setVisibility(View.INVISIBLE);
			}
			
		} else {
			holder.count.setText("");
			holder.mustChangeTag.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView count;
		ImageView mustChangeTag;
	}
}
