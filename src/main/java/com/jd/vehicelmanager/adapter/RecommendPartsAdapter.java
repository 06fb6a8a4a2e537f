/*
 * List adapter that binds CarOrder items into the recommended-part row layout, recycling rows
 * through a ViewHolder. Each bind wires the change button to GoodsListClickListener, which opens
 * the goods list and writes the selection back. It wires the select icon to SelectClickListener,
 * which flips the item's public selected field and refreshes the list. Row content comes from the
 * CarOrder getters as they stand: the image uri from getName, the title from getId, the optional
 * subtitle from getCode and the struck-through price from getPhone through AppUtils.formatPrice.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.cview.TextFormatter;
import com.jd.vehicelmanager.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendPartsAdapter extends BaseAdapter {
    
    private List<CarOrder> items;

    private LayoutInflater inflater;
    
    private ImageLoader imageLoader;
    
    private DisplayImageOptions displayOptions;
    
    /**
     * Package-visible so GoodsListClickListener can forward it as a string extra.
     */
    String modelId;
    
    Context context;
    
    /**
     * Written by GoodsListClickListener after it starts the activity; null until then.
     */
    private CarOrder selectedItem;
    
    /**
     * Stays 0 until a change button is tapped.
     */
    private int selectedPosition;
    
    /**
     * Defaults to true here, unlike the maintenance adapter. False hides the change button on
     * every row.
     */
    private boolean showChangeButton = true;
    
    /**
     * Null items become an empty list, so the list shows no rows; a given list is kept by
     * reference.
     */
    public RecommendPartsAdapter(Context context, List<CarOrder> items, DisplayImageOptions displayOptions, ImageLoader imageLoader, String modelId) {
        this.context = context;
        if(items == null) {
            this.items = new ArrayList<CarOrder>();
        } else {
            this.items = items;
        }
        
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.modelId = modelId;
        
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Same as the shorter constructor, but it also lets the caller hide the change button.
     */
    public RecommendPartsAdapter(Context context, List<CarOrder> items, DisplayImageOptions displayOptions, ImageLoader imageLoader, String modelId, boolean showChangeButton) {
        this.context = context;
        if(items == null) {
            this.items = new ArrayList<CarOrder>();
        } else {
            this.items = items;
        }
        
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.modelId = modelId;
        this.showChangeButton = showChangeButton;
        
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * @return the selectedItem
     */
    public CarOrder getSelectedItem() {
        return selectedItem;
    }

    /**
     * @param selectedItem the selectedItem to set
     */
    public void setSelectedItem(CarOrder selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * @return the selectedPosition
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * @param selectedPosition the selectedPosition to set
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // Rows are inflated once and then reused; the holder travels as the view's tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recommend_parts, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sele_recommend_parts_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_recommend_parts_icon);
            holder.maintainName = (TextView) convertView.findViewById(R.id.tv_maintain_name);
            holder.partsName = (TextView) convertView.findViewById(R.id.tv_parts_name);
            holder.jdPrice = (TextView) convertView.findViewById(R.id.tv_patrs_jd_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_recommend_parts_market_price);
            holder.changeButton = (TextView) convertView.findViewById(R.id.tv_change_parts);
            holder.divider = convertView.findViewById(R.id.view_recommend_product_devide_line);
            // Set only when the row is first inflated, and recycled rows keep it. The
            // strike-through is added to the paint's existing flags.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // All fields below are reset on each bind, because the view may have shown another item.
        CarOrder item = items.get(position);
        
        // The last row hides its divider. For five items, only position 4 is INVISIBLE, and the
        // else branch restores it on reused views.
        if(position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        // Read directly from the public field that SelectClickListener toggles.
        if(item.selected) {
            holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_sele);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_unsele);
        }
        
        // The image loader receives whatever getName returns as the uri to load.
        imageLoader.displayImage(item.getName(), holder.icon, displayOptions);
        holder.partsName.setText(TextFormatter.format(item.getId()));
        
        String code = item.getCode();
        // TextUtils.isEmpty treats null and "" alike, so either one collapses the subtitle with
        // GONE. The VISIBLE call is needed because a recycled row may have been hidden.
        if(!TextUtils.isEmpty(code)) {
            holder.maintainName.setText(code);
            holder.maintainName.setVisibility(View.VISIBLE);
        } else {
            holder.maintainName.setVisibility(View.GONE);
        }
        // The price is concatenated as returned, while the market price below goes through
        // AppUtils.formatPrice.
        holder.jdPrice.setText("¥" + item.getPrice());
        holder.marketPrice.setText("市场价："  + "¥" + AppUtils.formatPrice(item.getPhone()));
        // Rebuilt per bind, so it captures this row's item and position.
        holder.changeButton.setOnClickListener(new GoodsListClickListener(this, item, position));
        
        // The flag is fixed for the adapter's lifetime, so fresh and recycled rows all get the
        // same visibility.
        if(!showChangeButton) {
            holder.changeButton.setVisibility(View.GONE);
        }
        
        holder.selectIcon.setOnClickListener(new SelectClickListener(this, item));
        
        return convertView;
    }
    
    
    
    private class ViewHolder {
        
        ImageView selectIcon;
        
        ImageView icon;
        
        TextView maintainName;
        
        TextView partsName;
        
        TextView jdPrice;
        
        TextView marketPrice;
        
        TextView changeButton;
        
        View divider;
    }
}
