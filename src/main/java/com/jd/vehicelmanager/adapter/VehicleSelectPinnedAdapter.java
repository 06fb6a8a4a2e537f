/*
 * Backs a pinned-section list of vehicle brands in which type 1 items are letter headers and other
 * items are brand rows with a name and a logo. The constructor attaches a PauseOnScrollListener so
 * logo loading pauses while the list moves. getView loads logos with AnimateFirstDisplayListener,
 * which fades an image in only the first time any instance shows that URL. The section methods map
 * positions to first-letter character codes, and isItemPinned marks type 1 for
 * PinnedSectionListView.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleBrand;
import com.jd.vehicelmanager.cview.PinnedSectionListView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VehicleSelectPinnedAdapter extends BaseAdapter implements
		SectionIndexer, PinnedSectionListView.PinnedSectionCallback {

	private Map<String, String> sectionIndex;// 分类索引

	private PinnedSectionListView listView;

	private DisplayImageOptions options;

	private Context context;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<VehicleBrand> brands = null;
	private HashMap<String, SoftReference<android.graphics.Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	public VehicleSelectPinnedAdapter(Context context,
			List<VehicleBrand> datas, Map<String, String> sectionIndex,
			PinnedSectionListView listView, DisplayImageOptions options) {
		this.context = context;
		this.brands = datas;
		this.sectionIndex = sectionIndex;
		this.listView = listView;
		this.options = options;

		// Both true flags pause loading during touch scrolling and during flings; loading resumes
		// when the list comes to rest.
		this.listView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				true, true));
	}

	/**
	 * Kept by reference; must be non-null because getCount reads its size.
	 */
	public void setBrands(List<VehicleBrand> brands) {
		this.brands = brands;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VehicleBrand m = brands.get(position);

		VehicleSelectViewHolder holder = null;
		// Four views are looked up once per inflated row and cached in the holder, which is kept
		// as the row's tag.
		if (convertView == null) {
			holder = new VehicleSelectViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_vehicel_select, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_vehicel_shape_name);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_veihicel_logo);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_vehicel);
			convertView.setTag(holder);
		} else {
			holder = (VehicleSelectViewHolder) convertView.getTag();
		}

		// view type 1 is a section header
		if (getItemViewType(position) == 1) {
			// A header row shows only the letter. Both parts have their visibility set in both
			// branches because recycled rows switch kind.
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.GONE);
			holder.catalogView.setText(m.getLetter());
		} else {
			holder.catalogView.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			holder.nameView.setText(brands.get(position).getName());
			imageLoader.displayImage(m.getLogoUrl(), holder.logoView, options,
					animateFirstListener);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the letter's first character code; for "B" that is 66.
		return brands.get(position).getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first index whose upper-cased letter starts with the
		// section character. For letters A, B, B and section 66 it returns 1, and with no match it
		// returns 0.
		for (int i = 0; i < getCount(); i++) {
			String l = brands.get(i).getLetter();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getSectionLetter(String str) {
		// For "benz" the result is "B" and for a name starting with a digit it is "#"; a blank
		// string throws from substring(0, 1).
		String letter = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		return letter.matches("[A-Z]") ? letter : "#";
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every type value to fall between 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return brands.get(position).type;
	}

	@Override
	public boolean isItemPinned(int viewType) {
		return viewType == 1;
	}

	final static class VehicleSelectViewHolder {
		TextView nameView;
		TextView catalogView;
		ImageView logoView;
		LinearLayout layout;
	}

	/**
	 * The list is static and synchronized, so the record of shown URLs is shared by every adapter
	 * instance and lasts for the process. Each distinct URL is added once and never removed.
	 */
	static final List<String> displayedImageUrls = Collections
			.synchronizedList(new LinkedList<String>());

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the animation. The contains check is a linear search, and the
			// 500 ms fade runs only when a URL completes for the first time.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImageUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImageUrls.add(imageUri);
				}
			}
		}
	}

}
