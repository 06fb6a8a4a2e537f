package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.OrderRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupon list (wallet): type, amount, where it can be used and until when. Unlike
 * CouponAdapter there is nothing to pick, so the selection mark stays hidden. Rows read the
 * coupon-list fields (quota, discount, couponType, scope, timeEnd).
 */
public class CouponAdapter2 extends BaseAdapter {

	/** couponType of a 京券 (a plain amount) and of a 东券 (an amount off above a threshold). */
	private static final int TYPE_JING = 0;
	private static final int TYPE_DONG = 1;

	private final List<OrderRecord2> coupons;
	private final LayoutInflater inflater;

	/** A null list shows no rows. The list is kept, not copied, so rows added to it show up. */
	public CouponAdapter2(Context context, List<OrderRecord2> coupons) {
		this.coupons = coupons == null ? new ArrayList<OrderRecord2>() : coupons;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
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
			convertView = inflater.inflate(R.layout.item_coupon_select, null);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sele_coupon_item);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_type_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
			holder.useRange = (TextView) convertView.findViewById(R.id.tv_coupon_use_range);
			holder.validity = (TextView) convertView.findViewById(R.id.tv_coupon_validate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderRecord2 coupon = coupons.get(position);
		holder.selectIcon.setVisibility(View.GONE);
		if (coupon.getCouponType() == TYPE_DONG) {
			holder.name.setText("东券");
			holder.typeIcon.setBackgroundResource(R.drawable.dongquan_tag_icon);
			// For example quota "100" and discount "10" read "满100减10".
			holder.price.setText("满" + coupon.getQuota() + "减" + coupon.getDiscount());
		} else if (coupon.getCouponType() == TYPE_JING) {
			holder.name.setText("京券");
			holder.typeIcon.setBackgroundResource(R.drawable.jingquan_tag_icon);
			holder.price.setText("金额:" + coupon.getDiscount());
		} else {
			holder.name.setText("");
			holder.typeIcon.setBackgroundResource(0);
			holder.price.setText(coupon.getDiscount());
		}
		holder.useRange.setText("使用范围:" + coupon.getScope());
		holder.validity.setText("有效期:" + coupon.getTimeEnd());
		return convertView;
	}

	private static class ViewHolder {
		ImageView selectIcon;
		ImageView typeIcon;
		TextView name, price;
		TextView useRange;
		TextView validity;
	}
}
