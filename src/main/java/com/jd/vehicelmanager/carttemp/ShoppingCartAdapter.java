/*
 * Binds cart items to item_cartinfo rows with a checkbox, picture, name, price, quantity and plus
 * and minus buttons, and reports edits to the handler given at construction. Check state lives in
 * the activity's checkedStates map, keyed by the sku id as text and seeded from each item's
 * selected flag the first time the item is shown. A checkbox click stores the new state and posts
 * message 124. A plus or minus click changes the quantity within 1 to 20 and posts message 120
 * with the item.
 */
package com.jd.vehicelmanager.carttemp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter
{
	private List<CartItem> carts;

	private Handler handler;
	
	private ShoppingCartActivity activity;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	
	private boolean allChecked = false;
	
	/**
	 * This is reassigned in each getView, and ShoppingCartHandler reads it, so it refers to
	 * whichever row was bound last.
	 */
	ShoppingCartViewHolder holder;
	
	/**
	 * It is static, so a change affects every instance; getView reads it on each bind, so a change
	 * shows only after notifyDataSetChanged.
	 */
	public static boolean editMode = false;
	
	public ShoppingCartAdapter(ShoppingCartActivity activity, List<CartItem> carts, Handler handler, DisplayImageOptions displayOptions, ImageLoader imageLoader)
	{
		this.activity = activity;
		this.carts = carts;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.handler = handler;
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
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CartItem cart = carts.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_cartinfo, null);
			holder = new ShoppingCartViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ShoppingCartViewHolder) convertView.getTag();
		}
		if (editMode)
		{
			holder.nameView.setVisibility(View.GONE);
		}
		else
		{
			holder.nameView.setVisibility(View.VISIBLE);
		}
		holder.quantityView.setText(new StringBuilder().append(cart.getQuantity()).toString());
		holder.nameView.setText(cart.getProductName());
		// The float is turned into text by concatenation, so 12.5f shows as ￥12.5 and 12f shows as
		// ￥12.0.
		holder.priceView.setText("￥" + cart.getPrice());
		imageLoader.displayImage("http://images.example/car/s240x240_" + cart.getImagePath(), holder.productImage, displayOptions);

		// The map is seeded only when the sku has no entry, so a user's toggle survives redraws
		// and the item's flag counts only once; for example, selected 1 with no entry stores true.
		if (activity.checkedStates.get(String.valueOf(cart.getSkuId())) == null)
		{
			activity.checkedStates.put(String.valueOf(cart.getSkuId()), cart.getSelected()==1);
		}
		holder.checkBox.setChecked(activity.checkedStates.get(String.valueOf(cart.getSkuId())));
		// The listeners are rebuilt on each bind because a recycled row may now hold a different
		// item.
		holder.checkBox.setOnClickListener(new CartCheckListener(cart));
		holder.reduceButton.setOnClickListener(new CartCountListener(cart));
		// The greyed icons at the limits match CartCountListener, where minus does nothing at 1 or
		// below and plus does nothing at 20.
		if (cart.getQuantity() <= 1)
		{
			holder.reduceButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.notreduce));
		}
		else
		{
			holder.reduceButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.reduce));
		}
		if (cart.getQuantity() >= 20)
		{
			holder.addButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.notadd));
		}
		else
		{
			holder.addButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.add));
		}
		holder.addButton.setOnClickListener(new CartCountListener(cart));
		if (!TextUtils.isEmpty(cart.getStockStatus()) && "无货".equals(cart.getStockStatus()))
		{// 如果库存状态不为空且是无货
			holder.storeTagView.setVisibility(View.VISIBLE);
		}
		else
		{// 如果库存状态为空或者不是无货
			holder.storeTagView.setVisibility(View.GONE);
		}
		return convertView;

	}
	/**
	 * ShoppingCartHandler calls Handler's no-argument constructor, so it binds to the Looper of
	 * the thread that builds this adapter; the annotation silences the lint warning about a
	 * non-static Handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler internalHandler = new ShoppingCartHandler(this);
	
	class ShoppingCartViewHolder
	{
		CheckBox checkBox;
		ImageView productImage;
		TextView priceView;
		TextView quantityView;
		TextView nameView;
		TextView storeTagView;
		ImageView reduceButton;
		ImageView addButton;
		ShoppingCartViewHolder(View convertView)
		{
			checkBox = (CheckBox) convertView.findViewById(R.id.cart_product_cb);
			productImage = (ImageView) convertView.findViewById(R.id.product_picture);
			priceView = (TextView) convertView.findViewById(R.id.price);
			quantityView = (TextView) convertView.findViewById(R.id.product_et_num);
			nameView = (TextView) convertView.findViewById(R.id.product_name);
			reduceButton = (ImageView) convertView.findViewById(R.id.product_num_reduce);
			addButton = (ImageView) convertView.findViewById(R.id.product_num_add);
			storeTagView = (TextView) convertView.findViewById(R.id.iv_gostore_tag);
		}
	}
	
	public void toggleAllChecked()
	{
		allChecked = !allChecked;
		this.notifyDataSetChanged();
	}
	
	class CartCheckListener implements View.OnClickListener
	{
		private CartItem cart;
		
		public CartCheckListener(CartItem cart)
		{
			this.cart = cart;
		}
		
		@Override
		public void onClick(View v)
		{
			// A CheckBox toggles before its click listener runs, so this reads the new state.
			boolean isChecked = ((CheckBox) v).isChecked();
			activity.checkedStates.put(String.valueOf(cart.getSkuId()), isChecked);
			Message msg = new Message();
			msg.what = 124;
			msg.obj = cart;
			handler.sendMessage(msg);
		}
		
	}
	
	class CartCountListener implements View.OnClickListener 
	{
		private CartItem cart;
		
		public CartCountListener(CartItem cart)
		{
			this.cart = cart;
		}
		
        @Override
        public void onClick(View v) 
        {
            int count = Integer.valueOf(cart.getQuantity()).intValue();
            // 通过消息去编辑数量
            Message msg = new Message();
            msg.what = 120;
            if (v.getId() == R.id.product_num_add)// 这个是点击的 加
            {
                // At 20 the count stays the same, so the equality check below returns without a
                // message; for example, 19 becomes 20 and posts 120, and a further tap posts
                // nothing.
                if (count < 20) 
                {
                    count++ ;
                }
            } 
            else if (v.getId() == R.id.product_num_reduce)// 这个是点击的 减
            {
                if (count <= 1) 
                {
                    return;
                } 
                else 
                {
                    count-- ;
                }
            }
            // Only a real change is written into the item and posted, and it is written before
            // sending, so the receiver sees the new quantity in obj.
            if (Integer.valueOf(cart.getQuantity()).intValue() == count) 
            {
                return;
            }
            else
            {
                cart.setQuantity(count);
                msg.obj = cart;
                handler.sendMessage(msg);
            }
        }
    }

}
