/*
 * Shows album images in a grid and lets the user toggle each one as selected. getView binds a
 * cell: a path containing "default" shows a fixed camera drawable, any other path goes through the
 * image loader, and the toggle and check mark show whether the path is in selectedPaths. A tap on
 * a toggle is passed to the OnSelectListener with the position, the path and the new checked
 * state. The adapter itself never changes selectedPaths, so the caller must update that list and
 * refresh the adapter.
 */
package com.jd.vehicelmanager.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.AlbumImage;
import com.jd.vehicelmanager.util.ImageLoader;
import com.weltetia.common.MyApplication;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SelectImageAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private ArrayList<String> selectedPaths;
	private ArrayList<AlbumImage> images;
	private OnSelectListener listener;
	private DisplayMetrics metrics;
	private int columnWidth;

	public SelectImageAdapter(Context context,
			ArrayList<AlbumImage> imagejArrayList, ArrayList<String> selectedPaths) {
		this.context = context;
		this.images = imagejArrayList;
		this.selectedPaths = selectedPaths;

		metrics = new DisplayMetrics();
		((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// columnWidth holds the full screen width in pixels, read through the application's window
		// manager, not the width of one column.
		columnWidth = ((WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectImageViewHolder holder = null;
		if(null == convertView) {
			holder = new SelectImageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_imageview, parent, false);

			// Each cell is as tall as a third of the screen width, so a screen 1080 px wide gives
			// cells 360 px tall.
			AbsListView.LayoutParams absparams = new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,columnWidth/3);
			convertView.setLayoutParams(absparams);

			holder.image = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (SelectImageViewHolder) convertView.getTag();
		}

		// A position beyond the list keeps this placeholder path, so the cell shows the camera
		// drawable instead of throwing.
		String path = "camera_default";
		if (images != null && images.size() > position)
			path = images.get(position).path;
		if(path.contains("default")) {
			holder.image.setImageResource(R.drawable.camera_default);
		} else {
			if(images != null && images.size() > 0){
				String uri = images.get(position).uri;
				String filePath = images.get(position).path;
				ImageLoader.getInstance(context).displayImage(holder.image, uri, filePath, images.get(position).getOrientation());
			}
			else {
				holder.image.setImageBitmap(null);
			}
		}
		// The position is stored on the toggle so that onClick, which all cells share, can tell
		// which entry was tapped. It is set on every bind because a recycled view still carries
		// the tag of its previous position.
		holder.toggle.setTag(position);
		holder.toggle.setOnClickListener(this);
		if (isSelected(path)) {
			holder.toggle.setChecked(true);
			holder.toggle.setBackgroundColor(0);
			holder.checkMark.setVisibility(View.VISIBLE);
		} else {
			holder.toggle.setChecked(false);
			holder.toggle.setBackgroundColor(0);
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}

	private boolean isSelected(String path) {
		boolean selected =false;

		// Scans the list in order, compares with equals and stops at the first match.
		for (int i = 0; i < selectedPaths.size(); i++) {
			String selectedPath = selectedPaths.get(i);
			if(selectedPath.equals(path)) {
				selected = true;
				break;
			}
		}
		return selected;
	}
	
	/**
	* Converts a value in density independent pixels to device pixels (px = dp * density).
	*/
	public int dpToPx(int px) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5 an input of 5
		// gives 7.5 + 0.5 = 8.0, which returns 8.
		float dp = metrics.density * px + 0.5f;
		return (int) dp;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof ToggleButton) {
			ToggleButton checkBox = (ToggleButton) v;
			// Reads back the position set in getView. The bound check skips the callback if the
			// list has shrunk since the cell was drawn.
			int position = (Integer) checkBox.getTag();
			if (images != null && listener != null && position < images.size())
				listener.onItemToggled(checkBox, position, images.get(position).path,
						checkBox.isChecked());
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	private class SelectImageViewHolder {
		public ImageView image;
		public ToggleButton toggle;
		public ImageView checkMark;
	}
	
	public interface OnSelectListener {
		public void onItemToggled(ToggleButton v, int pos, String path, boolean isChecked);
	}
}
