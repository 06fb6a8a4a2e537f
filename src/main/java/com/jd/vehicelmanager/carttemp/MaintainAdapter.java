/*
 * Lists maintenance milestones as rows. Row 0 shows a start marker with a given time, and later
 * rows show mileage, state icons and numbered keyword text. Buttons in each row post messages to
 * the handler passed in: ItemSelectListener with the item, ItemDetailListener with what 1, and
 * ServiceClickListener with what 2 and the mileage in arg1. The items list is held by reference,
 * so getCount follows any later change the caller makes to it. The two dot bitmaps are decoded
 * once in the constructor and shared by all rows.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.SearchParams;

import java.util.List;

public class MaintainAdapter extends BaseAdapter {
	protected static final String TAG = "ChattingAdapter";

	public static final String RECOMMEND_MESSAGE_FORMAT = "<font color='#1479ad'>%s</font> 推荐了 <font color='#1479ad'><b>%s</b></font>";

	public static final String FRIEND_MESSAGE_FORMAT = "<font color='#1479ad'>%s</font> 与 <font color='#1479ad'>%s</font> 成为了好友";

	public static final String BECAME_FRIEND_FORMAT = "与 <font color='#1479ad'><b>%s</b></font> 成为了好友";

	private Context context;
	private List<SearchParams> items;
	private int selectedPosition = 0;
	private String firstItemTime;
	private String subtitle;
	Bitmap selectedBitmap;
	Bitmap unselectedBitmap;
	/**
	 * Receives the messages from every row button; the listeners read this field at click time.
	 */
	Handler handler;

	public MaintainAdapter(Context context, List<SearchParams> items,
			String firstItemTime, String subtitle, Handler handler) {
		this.context = context;
		this.items = items;
		this.firstItemTime = firstItemTime;
		this.subtitle = subtitle;
		this.handler = handler;
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.time_current_select);
		unselectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.time_select);

	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchParams result = items.get(position);
		// A recycled view is kept only when its holder records this same position; otherwise a
		// fresh row is inflated and filled. Any non-null convertView must carry a ViewHolder tag,
		// as every view returned here does.
		if (convertView == null
				|| ((ViewHolder) convertView.getTag()).position != position) {

			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.maintain_item, null);
			holder.miles = (TextView) convertView.findViewById(R.id.miles);
			holder.buyButton = (TextView) convertView.findViewById(R.id.tobuy);
			holder.mentTimeLabel = (TextView) convertView
					.findViewById(R.id.ment_time);
			holder.newPeopleLabel = (TextView) convertView
					.findViewById(R.id.newpeople);
			holder.contentsLayout = (LinearLayout) convertView
					.findViewById(R.id.contents);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.maintain_item_layout);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.maintainstate);
			holder.maintainStateText = (TextView) convertView
					.findViewById(R.id.isMainTain);
			holder.dotIcon = (ImageView) convertView
					.findViewById(R.id.image_dot);
			// detailsLayout is looked up by the same id as itemLayout, so both fields point to one
			// layout.
			holder.detailsLayout = (LinearLayout) convertView
					.findViewById(R.id.maintain_item_layout);
			// Row 0 is the starting point: it shows 0KM and the given time and hides the details
			// layout, and its buttons get no listeners.
			if (position == 0) {
				holder.miles.setText("0KM");
				holder.newPeopleLabel.setVisibility(View.VISIBLE);
				holder.mentTimeLabel.setVisibility(View.VISIBLE);
				holder.mentTimeLabel.setText(firstItemTime);
				holder.detailsLayout.setVisibility(View.GONE);
			} else {
				holder.newPeopleLabel.setVisibility(View.GONE);
				holder.mentTimeLabel.setVisibility(View.GONE);
				holder.detailsLayout.setVisibility(View.VISIBLE);
				// Cached items get one background and dot pair; the others get the alternative
				// pair.
				if (result.isCached()) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.maintain_item_bg);
					holder.dotIcon.setImageBitmap(selectedBitmap);
				} else {
					holder.itemLayout
							.setBackgroundResource(R.drawable.maintain_item_agry_bg);
					holder.dotIcon.setImageBitmap(unselectedBitmap);
				}

				// getPage is shown as the mileage, so 5000 gives "5000km". It is also the value
				// ServiceClickListener sends as arg1.
				holder.miles.setText(new StringBuilder().append(result.getPage()).append("km").toString());
				// isRefresh picks between the checked and unchecked state icon.
				if (result.isRefresh()) {
					holder.stateIcon.setImageResource(R.drawable.select);
				} else {
					holder.stateIcon.setImageResource(R.drawable.no_select);
				}
				holder.stateIcon.setOnClickListener(new ItemSelectListener(
						this, result));
				holder.maintainStateText
				.setOnClickListener(new ItemDetailListener(this, result));
				List<String> contents = result.getKeywords();
				LinearLayout childLayout = null;
				// Numbered from 1: keywords A, B, C give the rows "1.A 2.B" and "3.C". An odd
				// index always follows an even one, so childLayout is already set when an odd
				// index is reached.
				if (contents != null && contents.size() > 0) {
					for (int j = 0; j < result.getKeywords().size(); j++) {
						// two entries per row: even indexes start a new row
						if (j % 2 == 0) {

							childLayout = new LinearLayout(context);
							childLayout.setOrientation(LinearLayout.HORIZONTAL);
							TextView text = new TextView(context);
							text.setTextColor(context.getResources().getColor(
									R.color.app_common_text_color));
							text.setTextSize(12);
							text.setText(new StringBuilder().append(j+1).append(".").append(contents.get(j)).toString());
							childLayout.addView(text);
							holder.contentsLayout.addView(childLayout);
						} else {
							TextView text = new TextView(context);
							text.setTextSize(12);
							text.setTextColor(context.getResources().getColor(
									R.color.app_common_text_color));
							text.setText(new StringBuilder().append(j+1).append(".").append(contents.get(j)).toString());
							childLayout.addView(text);
						}

					}
				}
				holder.buyButton.setOnClickListener(new ServiceClickListener(
						this, result));
			}
			// Tagged so that a later call can read the holder back from a recycled view.
			convertView.setTag(holder);
		}
		return convertView;

	}

	class ViewHolder {
		TextView miles;
		TextView tagLabel;
		TextView buyButton;
		TextView maintainStateText;
		TextView mentTimeLabel;
		TextView newPeopleLabel;
		LinearLayout contentsLayout;
		LinearLayout itemLayout;
		LinearLayout detailsLayout;
		ImageView stateIcon;
		ImageView dotIcon;
		/**
		 * Starts at -1 and is compared with the requested position in getView.
		 */
		int position = -1;
	}

}
