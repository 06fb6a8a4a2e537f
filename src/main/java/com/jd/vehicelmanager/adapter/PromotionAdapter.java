/*
 * Adapter that shows a list of WeatherForecast items as promotion rows with a title, an intro and
 * an image fetched through ImageLoader. The display options are built once in the constructor and
 * reused for every row, and getItem and getPromotion read the same list.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.WeatherForecast;

import java.util.ArrayList;

/**
 * 促销信息的适配器
 */
public class PromotionAdapter extends BaseAdapter {

	private LayoutInflater	inflater;
	private ArrayList<WeatherForecast>	promotions;
	private DisplayImageOptions			displayOptions;
	/**
	 * getInstance returns the library's process-wide loader, so its caches are shared across the
	 * app.
	 */
	private ImageLoader			imageLoader	= ImageLoader.getInstance();

	@Override
	public Object getItem(int position) {
		return getPromotion(position);
	}

	public PromotionAdapter(Context context, ArrayList<WeatherForecast> promotions) {
		inflater = LayoutInflater.from(context);
		this.promotions = promotions;
		// Must run before getView, which passes displayOptions to displayImage.
		initDisplayOptions();
	}

	@Override
	public int getCount() {
		return promotions.size();
	}

	public WeatherForecast getPromotion(int position) {
		return promotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so no text or image carries over
		// from another position.
		convertView = inflater.inflate(R.layout.item_promotion, null);

		ImageView ivPromotionIcon = (ImageView) convertView.findViewById(R.id.ivPromotionIcon);
		TextView tvPromotionTitle = (TextView) convertView.findViewById(R.id.tvPromotionTitle);
		TextView tvPromotionIntro = (TextView) convertView.findViewById(R.id.tvPromotionIntro);

		tvPromotionTitle.setText(promotions.get(position).getTitle());
		tvPromotionIntro.setText(promotions.get(position).getIntro());

		imageLoader.displayImage(promotions.get(position).getImageUrl(), ivPromotionIcon, displayOptions);

		return convertView;
	}

	private void initDisplayOptions() {
		// Images skip the memory cache but are cached on disk. They are decoded as RGB_565 at 2
		// bytes per pixel, stretched exactly to the view and faded in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}
}
