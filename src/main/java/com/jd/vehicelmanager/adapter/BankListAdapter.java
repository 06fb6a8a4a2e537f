/*
 * Binds a list of CardInfo records to rows that show the bank name with the short card number and
 * an icon read from the app's assets. getView inflates a row only when no recycled view is passed
 * in, and caches the row's views in a ViewHolder stored as its tag. For each row it binds, getView
 * calls loadBankIcon. A null list is replaced by an empty one, so getCount returns zero instead of
 * failing.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CardInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter {

	private List<CardInfo> bankList;
	private LayoutInflater inflater;
	private Context context;

	public BankListAdapter(Context context, List<CardInfo> cList) {
		if (cList == null) {
			bankList = new ArrayList<CardInfo>();
		}else {
			bankList = cList;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankList.get(position);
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
			convertView = inflater.inflate(R.layout.item_bank_list, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_bind_bank_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CardInfo cardInfo = bankList.get(position);
		// A card whose bank name is "Bank" and whose short number is "1234" is labelled
		// "Bank(1234)".
		holder.nameView.setText(cardInfo.getBankName() + "(" + cardInfo.getCardNoShort() + ")");
		// The icon file name is the bank number plus ".png", so bank number 0102 makes
		// loadBankIcon open "bankicon/0102.png".
		Bitmap map = loadBankIcon(cardInfo.getBankNo() + ".png");
		holder.iconView.setImageBitmap(map);
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}
	
	/**
	 * 读取银行图标
	 */
	private Bitmap loadBankIcon(String name) {
		// The asset is decoded on the calling thread each time a row is bound. If the file cannot
		// be opened, the IOException is printed and null is returned, and getView passes that null
		// to setImageBitmap as is.
		Bitmap bm = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open("bankicon/" + name);
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bm;
	}
}
