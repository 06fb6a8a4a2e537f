/*
 * Binds comment rows for a list view. item_comment is inflated only when no recycled view is
 * supplied; otherwise the ViewHolder stored in the view's tag is reused. A null list becomes an
 * empty one. Each bind sets every view again, so a recycled row shows nothing left over from its
 * earlier item.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceItem4;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ServiceItem4. The name is shown as the reviewer, the creation time as the date, then the
 * content, and the score as the rating.
 */
public class CommentAdapter extends BaseAdapter {

	private List<ServiceItem4> items;
	private LayoutInflater inflater;
	private Context context;

	public CommentAdapter(Context context, List<ServiceItem4> items) {
		this.context = context;
		if (items == null) {
			this.items = new ArrayList<ServiceItem4>();
		}else {
			this.items = items;
		}
		
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_ping_name);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_comment_date);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.dividerView = convertView.findViewById(R.id.view_comment_divide_line);
			convertView.setTag(holder);
			// The rating bar is found after setTag, which still works because the tag holds this
			// same holder object.
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratbar_comment);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ServiceItem4 item = items.get(position);
		
		// The last row's divider is made INVISIBLE, which keeps its space in the layout. Other
		// rows set it back to VISIBLE because a recycled view may have been the last row before.
		if (position == items.size() - 1) {
			holder.dividerView.setVisibility(View.INVISIBLE);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		holder.nameView.setText(item.getName());
		holder.dateView.setText(item.getCreationTime());
		holder.contentView.setText(item.getContent());
		
		// getScore is passed straight to the rating bar, whose own layout settings decide how many
		// stars are drawn for it.
		holder.ratingBar.setRating(item.getScore());
		return convertView;
	}

	private class ViewHolder {
		RatingBar ratingBar;
		TextView nameView;
		TextView dateView;
		TextView contentView;
		View dividerView;
	}
}
