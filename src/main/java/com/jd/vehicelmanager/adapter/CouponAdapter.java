/*
 * Renders a coupon list where each OrderRecord2 row shows a type label and icon, a price line
 * built from quota and discount, its scope, its end time and a selection marker. A null list
 * becomes empty, rows are recycled through a tagged holder, and every field is rewritten on each
 * bind so no value leaks from a reused row. The marker's image follows the record's deleted flag
 * and its visibility follows isCanUsed, so whoever changes those values must refresh the adapter
 * to see them.
 */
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
 * 可用优惠券列表
 */
public class CouponAdapter extends BaseAdapter {

    private List<OrderRecord2> coupons;
    private LayoutInflater inflater;

    public CouponAdapter(Context context, List<OrderRecord2> coupons) {
        if (coupons == null) {
            this.coupons = new ArrayList<OrderRecord2>();
        } else {
            this.coupons = coupons;
        }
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
        CouponViewHolder holder;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = inflater.inflate(R.layout.item_coupon_select, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sele_coupon_item);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_type_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.useRange = (TextView) convertView.findViewById(R.id.tv_coupon_use_range);
            holder.validity = (TextView) convertView.findViewById(R.id.tv_coupon_validate);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        OrderRecord2 coupon = coupons.get(position);
        // Quantities other than 0 and 1 clear name, icon and price, so a recycled row shows none
        // of the previous coupon's values.
        if (coupon.getCouponType() == 1) {// 1是东券
            holder.name.setText("东券");
            holder.typeIcon.setBackgroundResource(R.drawable.dongquan_tag_icon);
            // Type 1 shows the threshold form, e.g. quota 100 and discount 10 give "满100减10".
            holder.price.setText("满" + coupon.getQuota() + "减"
                    + coupon.getDiscount());
        } else if (coupon.getCouponType() == 0) {// 0是京券
            holder.name.setText("京券");
            holder.typeIcon.setBackgroundResource(R.drawable.jingquan_tag_icon);
            // Type 0 shows only the discount, e.g. discount 10 gives "金额:10".
            holder.price.setText("金额:" + coupon.getDiscount());
        } else {
            holder.name.setText("");
            holder.typeIcon.setBackgroundResource(0);
            holder.price.setText("");
        }
        holder.useRange.setText("使用范围:" + coupon.getScope());
        holder.validity.setText("有效期:" + coupon.getTimeEnd());
        // A set deleted flag shows the selected image, otherwise the unselected one; the flag is
        // read straight from the field.
        if (coupon.deleted)
            holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_sele);
        else
            holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_unsele);
        // Records that can't be used hide the marker with GONE, so it takes no space in the row.
        if (coupon.isCanUsed()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The holder class and its selectIcon field are public, so code that holds a row view can
     * reach the marker through getTag.
     */
    public class CouponViewHolder {
        public ImageView selectIcon;
        ImageView typeIcon;
        TextView name, price;
        TextView useRange;
        TextView validity;
    }
}
