/*
 * Binds shop comments to rows with a user name, time, content and a strip of thumbnail images. For
 * each VehicleDetail3, the row fills those views from getFuelType, getPhone and getOwner, and
 * builds the strip from the comma-separated names returned by getGrade. Each name gets a freshly
 * inflated image item. Its ImageView is loaded by the image loader with a ShopCommentImageListener
 * made for that name and view.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleDetail3;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentAdapter extends BaseAdapter {
	
	private List<VehicleDetail3> comments;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public ShopCommentAdapter(Context context, List<VehicleDetail3> comments,
			DisplayImageOptions imageOptions, ImageLoader imageLoader) {
		this.context = context;
		if (comments == null) {
			this.comments = new ArrayList<VehicleDetail3>();
		} else {
			this.comments = comments;
		}
		this.imageOptions = imageOptions;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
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
			convertView = inflater.inflate(R.layout.shopinfo_comment_item,
					null);
			holder.usernameView = (TextView) convertView
					.findViewById(R.id.username);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.imagesLayout = (LinearLayout) convertView
					.findViewById(R.id.images_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VehicleDetail3 shopCommentInfo = comments.get(position);

		holder.usernameView.setText(shopCommentInfo.getFuelType());
		holder.timeView.setText(shopCommentInfo.getPhone());
		holder.contentView.setText(shopCommentInfo.getOwner());
		// The strip is emptied on every bind because a recycled row still holds the images of the
		// comment it showed before.
		holder.imagesLayout.removeAllViews();
		// 加载image
		String images = shopCommentInfo.getGrade();

		// A null or empty image string adds no images. split drops trailing empty strings, so
		// "a.jpg,b.jpg," gives two items, while "a.jpg,,b.jpg" gives three, the middle one with an
		// empty name.
		if (!TextUtils.isEmpty(images)) {
			String[] imageArray = images.split(",");
			for (int i = 0; i < imageArray.length; i++) {
				String imageName = imageArray[i];
				// Image items are inflated anew for every comment on every bind and are never
				// reused.
				View imageItem = inflater.inflate(R.layout.comment_image_item,
						null);
				ImageView img = (ImageView)imageItem.findViewById(R.id.imge);

				// The tag holds the bare image name, and the listener reads it when loading
				// completes.
				img.setTag(imageArray[i]);
				// 加载图片
				String imgUrlPrefix = "http://img30.360buyimg.com/car/s240x240_";
				imageLoader.displayImage(imgUrlPrefix
						+ imageName, img,
						imageOptions,
						new ShopCommentImageListener(this, imageName, img));
				holder.imagesLayout.addView(imageItem);

			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView usernameView;
		TextView timeView;
		TextView contentView;
		LinearLayout imagesLayout;
	}

	private Context context;
}
