/*
 * Binds Advertisement entries to list rows built in code, not inflated. createRow builds a
 * vertical LinearLayout with a full-width ImageView and a TextView under it, and records both
 * views in a ViewHolder set as the row's tag. getView reuses that holder for recycled rows and
 * sets the title, empty when null. It hands the image URL to the supplied ImageLoader with the
 * supplied options, or shows a default icon when there is no image.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.entity.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page activity list: each row is the activity's picture across the full width with its
 * title under it.
 */
public class ShiftingAdapter extends BaseAdapter {

	/**
	 * Sizes are in dp and are converted to pixels in createRow using the screen density.
	 */
	private static final int PICTURE_HEIGHT_DP = 120;
	private static final int PADDING_DP = 8;

	private final Context context;
	private final List<Advertisement> advertisements;
	private final DisplayImageOptions displayOptions;
	private final ImageLoader imageLoader;

	/** A null list shows no rows. The list is kept, not copied. */
	public ShiftingAdapter(Context context, List<Advertisement> advertisements, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0.
		this.advertisements = advertisements == null ? new ArrayList<Advertisement>() : advertisements;
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return advertisements.size();
	}

	@Override
	public Object getItem(int position) {
		return advertisements.get(position);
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
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Advertisement advertisement = advertisements.get(position);
		// A null title is written as "" so a recycled row does not keep the previous row's title.
		holder.titleView.setText(advertisement.getTitle() == null ? "" : advertisement.getTitle());
		if (advertisement.getImg() != null) {
			imageLoader.displayImage(advertisement.getImg(), holder.pictureView, displayOptions);
		} else {
			// Setting the default icon keeps a recycled row from showing the previous entry's
			// picture.
			holder.pictureView.setImageResource(R.drawable.default_good_list_icon);
		}
		return convertView;
	}

	private View createRow(ViewHolder holder) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, padding is
		// 8*1.5+0.5=12.5, giving 12, and the picture height is 120*1.5+0.5=180.5, giving 180.
		int padding = (int) (PADDING_DP * density + 0.5f);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		// The row is a direct child of the list, so it needs AbsListView.LayoutParams.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		holder.pictureView = new ImageView(context);
		// CENTER_CROP fills the fixed-height box and crops whatever overflows it.
		holder.pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		row.addView(holder.pictureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (PICTURE_HEIGHT_DP * density + 0.5f)));

		holder.titleView = new TextView(context);
		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.titleView.setTextColor(context.getResources().getColor(R.color.app_common_text_color));
		// The title's top gap is half the row padding; for example, 12 px of padding gives 6.
		holder.titleView.setPadding(0, padding / 2, 0, 0);
		row.addView(holder.titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private static class ViewHolder {
		ImageView pictureView;
		TextView titleView;
	}
}
