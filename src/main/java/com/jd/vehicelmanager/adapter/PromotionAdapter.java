package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h.a.b.c_2;
import com.h.a.b.d_2;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.WeatherForecast;

import java.util.ArrayList;

/**
 * 促销信息的适配器
 */
public class PromotionAdapter extends BaseAdapter {

	private LayoutInflater	inflater;
	private ArrayList<WeatherForecast>	promotions;
	private c_2			displayOptions;
	private d_2			imageLoader	= d_2.a();

	@Override
	public Object getItem(int position) {
		return getPromotion(position);
	}

	public PromotionAdapter(Context context, ArrayList<WeatherForecast> promotions) {
		inflater = LayoutInflater.from(context);
		this.promotions = promotions;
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_promotion, null);

		ImageView ivPromotionIcon = (ImageView) convertView.findViewById(R.id.ivPromotionIcon);
		TextView tvPromotionTitle = (TextView) convertView.findViewById(R.id.tvPromotionTitle);
		TextView tvPromotionIntro = (TextView) convertView.findViewById(R.id.tvPromotionIntro);

		tvPromotionTitle.setText(promotions.get(position).getTitle());
		tvPromotionIntro.setText(promotions.get(position).getIntro());

		imageLoader.a(promotions.get(position).getImageUrl(), ivPromotionIcon, displayOptions);

		return convertView;
	}

	private void initDisplayOptions() {
		displayOptions = new c_2.a_2()
				.b(false).d(true)
				.a(Bitmap.Config.RGB_565)
				.a(new com.h.a.b.c.b_2(300))
				.a(com.h.a.b.a.d.EXACTLY_STRETCHED)
				.d();
	}
}
