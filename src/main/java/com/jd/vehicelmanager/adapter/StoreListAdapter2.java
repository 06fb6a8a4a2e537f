/*
 * Lists stores in one of three display modes fixed at construction by isReal and isHighlighted.
 * Plain mode shows the address, isReal mode shows the address plus a receive-goods tag, and
 * highlighted mode without isReal shows market and offer prices instead. Rows are reused through a
 * ViewHolder, and each carries a LabelView reading 精品店 that is attached to the icon only for
 * stores whose flag2 is 1. Icons always load as a file name joined to the fixed image host prefix,
 * using the caller's loader and options.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.cview.LabelView;
import com.jd.vehicelmanager.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ShopItem> items;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private String filterText;
    /**
     * Selects the address-and-receive-goods mode, and takes precedence over isHighlighted when
     * both are true.
     */
    private boolean isReal;
    private Context context;
    /**
     * Matters only when isReal is false; it then switches the row from address to prices.
     */
    private boolean isHighlighted;

    public StoreListAdapter2(Context context, List<ShopItem> list, DisplayImageOptions displayOptions, ImageLoader imageLoader, String filterText, boolean isReal, boolean isHighlighted) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 rather than failing.
        if (list == null) {
            this.items = new ArrayList<ShopItem>();
        } else {
            this.items = list;
        }
        this.filterText = filterText;
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.isReal = isReal;
        this.isHighlighted = isHighlighted;
        this.inflater = LayoutInflater.from(context);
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
            view = inflater.inflate(R.layout.item_store, null);
            // The label is created once per inflated row and kept in the holder, so a recycled row
            // reuses its label instead of building another.
            holder.label = new LabelView(context);
            holder.label.setText("精品店");
            holder.label.setBackgroundColor(Color.RED);
            holder.icon = (ImageView) view.findViewById(R.id.iv_store_list_icon);
            holder.level = (TextView) view.findViewById(R.id.tv_rat_level);
            holder.name = (TextView) view.findViewById(R.id.tv_store_name);
            holder.receiveGood = (TextView) view.findViewById(R.id.tv_receive_good);
            holder.servicePrice = (TextView) view.findViewById(R.id.tv_store_service_price);
            holder.serviceType = (TextView) view.findViewById(R.id.tv_store_service_type);
            holder.divider = view.findViewById(R.id.view_storelist_devide_line);
            holder.distance = (TextView) view.findViewById(R.id.tv_store_service_distance);
            holder.marketPrice = (TextView) view.findViewById(R.id.tv_store_service_market_price);
            // The strike-through is set once at inflate because the flag stays on the paint of the
            // reused view. It is added to the existing flags, so anti-aliasing stays.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.address = (TextView) view.findViewById(R.id.tv_store_address);
            holder.priceArea = (RelativeLayout) view.findViewById(R.id.layout_price_area);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratbar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Name, praise and driving distance are written in every mode. The branches below only
        // choose between the address and the price area.
        ShopItem item = items.get(i);
        holder.level.setText(String.valueOf(item.getPraise()));
        holder.ratingBar.setRating(item.getPraise());
        holder.name.setText(item.getName());
        holder.distance.setText(item.getDrivingDis());
        // Plain mode: the price area is hidden and the address is shown. Both visibilities are set
        // so the row never depends on an earlier bind.
        if(!isReal && !isHighlighted){
            holder.priceArea.setVisibility(View.GONE);
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(item.getAddress());
        }else{
            if(isReal){
                Logger.info("info","=============isreal====="+isReal);
                // This mode also hides the market price and the service type. Nothing in this mode
                // shows them again, so they stay hidden on recycled rows.
                holder.priceArea.setVisibility(View.GONE);
                holder.address.setVisibility(View.VISIBLE);
                holder.marketPrice.setVisibility(View.GONE);
                holder.serviceType.setVisibility(View.GONE);
                holder.address.setText(item.getAddress());
                Logger.info("info","=========else====isreal====="+item.getReceiverGoods());
                // The receive-good tag appears only for a receiverGoods of exactly "1". It must be
                // non-null in this mode.
                if(item.getReceiverGoods().equals("1")){
                    holder.receiveGood.setVisibility(View.VISIBLE);
                } else {
                    holder.receiveGood.setVisibility(View.GONE);
                }
            }else {
                Logger.info("info","=========else====isreal====="+isReal);
                // Highlighted mode replaces the address with the price area. For example, an mCode
                // of 120 and a pCode of 98 produce 市场价:¥120 and ¥98 after the 优惠价: label.
                holder.priceArea.setVisibility(View.VISIBLE);
                holder.address.setVisibility(View.GONE);
                holder.marketPrice.setText("市场价:¥"+item.getMCode());
                holder.servicePrice.setText("¥"+item.getPCode());
                holder.serviceType.setText("优惠价:");
                holder.serviceType.setTextColor(context.getResources().getColor(R.color.app_common_text_color));
            }
        }

        // No http check is made here, unlike StoreCollectionAdapter, so the image value is always
        // treated as a file name placed after the prefix.
        imageLoader.displayImage("http://img.cdn.example/car/s200x200_" + item.getImages(), holder.icon, displayOptions);
        // Only a flag2 of exactly 1 attaches the 精品店 label at the icon's top-left corner.
        if (item.getFlag2() == 1) {
            holder.label.setVisibility(View.VISIBLE);
            // The target is reset on each bind, so a recycled label follows the icon of the row it
            // now belongs to.
            holder.label.setTargetView(holder.icon, 8, LabelView.LabelPosition.LEFT_TOP);
        } else {
            // GONE hides a label that a recycled row may still show from an earlier store whose
            // flag2 was 1.
            holder.label.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        ImageView icon;
        TextView level;
        TextView name;
        TextView receiveGood;
        TextView servicePrice;
        TextView serviceType;
        TextView marketPrice;
        TextView distance;
        TextView address;
        View divider;
        LabelView label;
        RatingBar ratingBar;
        RelativeLayout priceArea;
    }
}
