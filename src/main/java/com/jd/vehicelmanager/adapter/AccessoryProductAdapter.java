/*
 * Binds a list of PicItem records to the rows of an accessory product list. getView inflates a row
 * layout once, stores its three child views in an AccessoryViewHolder set as the row's tag, and
 * reads that holder back when the row is recycled. Each row shows getExtra() as the name and
 * getName() after a fixed price label. When getPicUrl() is non-empty, the row also shows an image
 * that the injected ImageLoader fetches from a fixed URL prefix joined to that value.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.PicItem;

import java.util.ArrayList;
import java.util.List;

public class AccessoryProductAdapter extends BaseAdapter {
	private List<PicItem> accessories;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Handler handler;
	/**
	 * This is an instance field rather than a local, so every getView call overwrites it with the
	 * holder of the row being bound.
	 */
	AccessoryViewHolder holder = null;

	public AccessoryProductAdapter(Context context,
			List<PicItem> accessories, DisplayImageOptions displayOption,
			ImageLoader imageloader, Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (accessories == null)
			this.accessories = new ArrayList<PicItem>();
		else
			this.accessories = accessories;
		this.displayOptions = displayOption;
		this.imageLoader = imageloader;
		this.inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return accessories.size();
	}

	@Override
	public Object getItem(int position) {
		return accessories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new AccessoryViewHolder();
			convertView = inflater.inflate(R.layout.accessore_product_item,null);
			holder.picture = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.priceText = (TextView) convertView.findViewById(R.id.jdprice);
			convertView.setTag(holder);
		} else {
			holder = (AccessoryViewHolder) convertView.getTag();
		}
		
		PicItem item = this.accessories.get(position);
		holder.nameText.setText(item.getExtra());
		holder.priceText.setText("商城价: "+item.getName());
		// Only non-empty picture names get a request. For example, "a.jpg" is requested as the
		// fixed prefix followed by "a.jpg".
		if (!TextUtils.isEmpty(item.getPicUrl())) {
			String path = "http://images.example/car/s240x240_" + item.getPicUrl();
			this.imageLoader.displayImage(path, holder.picture, displayOptions,
					new ItemImageListener(this,path));
		} else {
			// Clearing the drawable keeps a recycled row from showing the picture of the item it
			// held before.
			holder.picture.setImageDrawable(null);
		}

		return convertView;
	}

	class AccessoryViewHolder {
		ImageView picture;
		TextView nameText;
		TextView priceText;

		private AccessoryViewHolder() {
		}
	}

}
