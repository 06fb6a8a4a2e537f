/*
 * A display-only list adapter that shows each cart item's picture, name, price and quantity in
 * item_cart_detail_list rows. getView reuses rows through the CartDetailViewHolder kept in each
 * view's tag, and it loads pictures asynchronously with the caller's ImageLoader and display
 * options. No click listeners are set, and the item list is held by reference and read on every
 * call.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;

import java.util.List;

public class CartDetailAdapter extends BaseAdapter
{
	private List<CartItem> carts;

	private Context context;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	/**
	 * This is reassigned in each getView and is valid only during that call.
	 */
	private CartDetailViewHolder holder;
	
	public static boolean editMode = false;
	
	public CartDetailAdapter(Context context, List<CartItem> carts, DisplayImageOptions options, ImageLoader imageLoader)
	{
		this.context = context;
		this.carts = carts;
		this.imageLoader = imageLoader;
		this.displayOptions = options;
	}
	
	@Override
	public int getCount()
	{
		return carts.size();
	}

	
	@Override
	public Object getItem(int position)
	{
		return carts.get(position);
	}

	
	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids change when items are inserted or removed.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CartItem cart = carts.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_detail_list, null);
			holder = new CartDetailViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CartDetailViewHolder) convertView.getTag();
		}
		
		// The StringBuilder turns the number into text, because setText with a bare int would be
		// taken as a string resource id.
		holder.quantityView.setText(new StringBuilder().append(cart.getQuantity()).toString());
		holder.nameView.setText(cart.getProductName());
		holder.priceView.setText(new StringBuilder().append(cart.getPrice()).toString());
		// The image path is appended to a fixed base URL, so getImagePath must be relative; a null
		// path makes the URL end in "null".
		imageLoader.displayImage("http://images.example/car/" + cart.getImagePath(), holder.productImage, displayOptions);
		return convertView;
	}
	
	class CartDetailViewHolder
	{
		ImageView productImage;
		TextView priceView;
		TextView quantityView;
		TextView nameView;
		
		CartDetailViewHolder(View convertView)
		{
			productImage = (ImageView) convertView.findViewById(R.id.product_picture);
			priceView = (TextView) convertView.findViewById(R.id.price);
			quantityView = (TextView) convertView.findViewById(R.id.product_et_num);
			nameView = (TextView) convertView.findViewById(R.id.product_name);
		}
	}
}
