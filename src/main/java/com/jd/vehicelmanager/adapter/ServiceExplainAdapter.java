/*
 * Lists explanation entries, each a KeyValue whose key is the caption and whose value is an image
 * address handed to the caller's ImageLoader. Rows are reused through a ViewHolder, and an entry
 * with a null value hides its image entirely. One shared listener logs when each load starts, why
 * it failed and the size of the bitmap it produced. The listener never changes the view.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.KeyValue;
import com.jd.vehicelmanager.util.Logger;

import java.util.List;

public class ServiceExplainAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	/**
	 * A single listener instance serves every row. Being a static nested class, it holds no
	 * reference back to the adapter.
	 */
	private ImageLoadingListener listener = new ExplainImageListener();
	/**
	 * The loader and display options are supplied by the caller and used as given. The adapter
	 * configures neither.
	 */
	private ImageLoader imageLoader = null;
	private List<KeyValue> items;

	public ServiceExplainAdapter(Context con, List<KeyValue> list, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(con);
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		// The list is kept by reference and must be non-null, since getCount reads its size
		// directly.
		this.items = list;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_pic_test, null);
			holder.image = (ImageView) view.findViewById(R.id.iv_service_explain_pic);
			holder.text = (TextView) view.findViewById(R.id.tv_service_explain_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		KeyValue item = items.get(i);
		// Visibility is set on both branches because a recycled view may come from an entry of the
		// other kind. GONE removes the image's space, so a text-only entry shrinks to its caption.
		if (item.getValue() != null) {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(items.get(i).getValue(), holder.image, displayOptions, listener);
			Logger.info("info", "===========进入这个逻辑==========" + imageLoader.getMemoryCache() + "=======" + imageLoader.isInited());
		} else {
			holder.image.setVisibility(View.GONE);
		}
		// A null key leaves the text untouched, so a recycled row keeps the caption of whatever
		// entry it showed before.
		if (item.getKey() != null) {
			holder.text.setText(item.getKey());
		}
		return view;
	}

	private class ViewHolder {
		ImageView image;
		TextView text;
	}

	private static class ExplainImageListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// loadedImage may be null, so the width and height are logged only when a bitmap
			// actually arrived.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				Logger.info("info", "=====bitmap width===" + loadedImage.getWidth());
				Logger.info("info", "=====bitmap height===" + loadedImage.getHeight());
			}
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			Logger.info("info", "==========开始下载==========");
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			Logger.info("info", "======下载失败原因=====" + failReason.getType());
		}

	}

}
