/*
 * Backs a pinned-section list of vehicle brands in which each VehicleBrand is either a letter
 * header (type 1) or a brand row (any other type). getView picks the parts to show from
 * getItemViewType, and isItemPinned tells PinnedSectionListView which type to pin. The
 * SectionIndexer methods map between positions and first-letter character codes. Logos load
 * through the shared ImageLoader instance with the options given to the constructor. The brand
 * list is held by reference and must be non-null before the list view asks for the count.
 */
package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleBrand;
import com.jd.vehicelmanager.cview.PinnedSectionListView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleSelectAdapter2 extends BaseAdapter implements
		SectionIndexer,PinnedSectionListView.PinnedSectionCallback {

	private Activity activity;
	private PinnedSectionListView listView;
	
	private LinearLayout.LayoutParams dividerParams;
	
	private DisplayImageOptions options;
	private FrameLayout headerContainer;
	private  ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	private  ImageLoader imageLoader = ImageLoader.getInstance();
	private List<VehicleBrand> brands = null;
	private HashMap<String, SoftReference<android.graphics.Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	
	public VehicleSelectAdapter2(Activity activity ,List<VehicleBrand> datas,
			Map<String, String> sectionIndex,  PinnedSectionListView listView,
			DisplayImageOptions options, FrameLayout headerContainer) {
		this.activity =activity;
		this.brands = datas;
		this.listView = listView;
		this.options = options;
		
		this.headerContainer = headerContainer;
		
	}
	
	/**
	 * The new list is kept by reference and must be non-null, since getCount reads its size.
	 */
	public void setBrands(List<VehicleBrand> brands){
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
		ViewHolderHolder viewHolderHolder = null;
		final VehicleBrand m = brands.get(position);
		// All five views are looked up once per inflated row, and the holder is kept as the row's
		// tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_vehicel_select, null);
			viewHolderHolder = new ViewHolderHolder();
			viewHolderHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_vehicel_shape_name);
			viewHolderHolder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			viewHolderHolder.dividerLine = convertView
					.findViewById(R.id.view_veihicel_devide_line);
			viewHolderHolder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_veihicel_logo);
			viewHolderHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.ll_vehicel);
			convertView.setTag(viewHolderHolder);
		} else {
			viewHolderHolder = (ViewHolderHolder) convertView.getTag();
		}

		// view type 1 is a section header
		if (getItemViewType(position) == 1) {
			// A header row shows only the catalog letter and hides the divider and brand layout.
			// Every visibility is reset in both branches because recycled rows switch between the
			// two kinds.
			viewHolderHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolderHolder.dividerLine.setVisibility(View.GONE);
			viewHolderHolder.layout.setVisibility(View.GONE);
			viewHolderHolder.catalogView.setText(m.getLetter());
		} else {
			viewHolderHolder.catalogView.setVisibility(View.GONE);
			viewHolderHolder.dividerLine.setVisibility(View.VISIBLE);
			viewHolderHolder.layout.setVisibility(View.VISIBLE);
			viewHolderHolder.nameView.setText(brands.get(position).getName());
			imageLoader.displayImage(m.getLogoUrl(), viewHolderHolder.logoView, options,
					 animateFirstListener);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character's code as it is; a letter "B" gives section 66.
		return brands.get(position).getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans linearly for the first item whose upper-cased letter starts with the section
		// character. For letters A, A, B, C and section 'C' (67) it returns 3, and with no match
		// it returns 0.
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
        // For " audi" the result is "A" and for a Chinese name it is "#". An empty or blank string
        // throws, since substring(0, 1) needs one character.
        String  letter = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        return  letter.matches("[A-Z]") ? letter : "#";
    }

	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public int getViewTypeCount() {
		// With two types, ListView needs getItemViewType to return 0 or 1 for every brand.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return brands.get(position).type;
	}
	@Override
	public boolean isItemPinned(int viewType) {
		return viewType==1;
	}
 
	public static class ViewHolderHolder {
		TextView nameView;
		View dividerLine;
		TextView catalogView;
		ImageView logoView;
		RelativeLayout layout;
	}


	/**
	 * Its onLoadingComplete does nothing, so logos appear as the loader displays them, with no
	 * extra animation.
	 */
	private static class FadeInDisplayListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}
	}
 

}
