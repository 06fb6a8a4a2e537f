/*
 * List adapter that binds ProductInfo2 items into recommended-part rows with a select icon, image,
 * names, prices and an action button. getView recycles rows through a ViewHolder and attaches
 * fresh click listeners on every bind. Those listeners reach back into the package-visible
 * context, modelId and entity fields and into setSelectedItem and setSelectedPosition. Selection
 * toggling lives on the items themselves, and each toggle calls notifyDataSetChanged so all
 * visible rows rebind. Which button a row offers depends on showChangeButton, fixed at
 * construction.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.cview.TextFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MaintainPartsAdapter extends BaseAdapter {
    
    private List<ProductInfo2> items;

    private LayoutInflater inflater;
    
    private ImageLoader imageLoader;
    
    private DisplayImageOptions displayOptions;
    
    /**
     * Package-visible for the listeners: DoorMaintainClickListener parses it as an int, and
     * GongShiFeiClickListener passes it on as a string.
     */
    String modelId;
    
    /**
     * Used by the click listeners to start activities, and by the constructors to obtain the
     * inflater.
     */
    Context context;
    
    /**
     * Set only by the click listeners after they launch an activity; it is null until a button is
     * tapped.
     */
    private ProductInfo2 selectedItem;
    
    /**
     * Stays 0 before any tap, which is the same value a tap on the first row produces.
     */
    private int selectedPosition;
    
    /**
     * False keeps the store-replacement button. True hides it and shows the more button wired to
     * GongShiFeiClickListener. Only the seven-argument constructor can set it.
     */
    private boolean showChangeButton = false;
    
    /**
     * Forwarded to GongShiFeiChangeActivity as a serializable extra; it is null when the
     * five-argument constructor is used.
     */
    CarOrder entity;
    
    
    /**
     * A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
     * reference, so the caller's later changes appear after notifyDataSetChanged.
     */
    public MaintainPartsAdapter(Context context, List<ProductInfo2> items, DisplayImageOptions displayOptions, ImageLoader imageLoader, String modelId) {
        this.context = context;
        if(items == null) {
            this.items = new ArrayList<ProductInfo2>();
        } else {
            this.items = items;
        }
        
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.modelId = modelId;
        
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Same setup as the shorter constructor, plus the button mode and the order entity forwarded
     * by GongShiFeiClickListener.
     */
    public MaintainPartsAdapter(Context context, List<ProductInfo2> items, DisplayImageOptions displayOptions, ImageLoader imageLoader, String modelId, boolean showChangeButton, CarOrder entity) {
        this.context = context;
        if(items == null) {
            this.items = new ArrayList<ProductInfo2>();
        } else {
            this.items = items;
        }
        
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.modelId = modelId;
        this.showChangeButton = showChangeButton;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }
    
    
    public ProductInfo2 getSelectedItem() {
        return selectedItem;
    }

    /**
     * @param selectedItem the selectedItem to set
     */
    public void setSelectedItem(ProductInfo2 selectedItem) {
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
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // A row is inflated once and then recycled; the holder stored as the view's tag avoids
        // repeated findViewById calls.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recommend_parts, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sele_recommend_parts_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_recommend_parts_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_maintain_name);
            holder.title = (TextView) convertView.findViewById(R.id.tv_parts_name);
            holder.moreButton = (TextView) convertView.findViewById(R.id.tv_more_parts);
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
        
        // Everything below is rebound on each call, because a recycled row still shows the
        // previous item's state.
        ProductInfo2 item = items.get(position);
        
        // Only the last row hides its divider, and INVISIBLE keeps the space. With three items,
        // position 2 hides it while positions 0 and 1 show it. The else branch restores the
        // divider on a recycled former last row.
        if(position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        // Reflects the item's own selected flag, which ItemSelectClickListener flips.
        if(item.isSelected()) {
            holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_sele);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_unsele);
        }
        
        imageLoader.displayImage(item.getImageUrl(), holder.icon, displayOptions);
        holder.title.setText(TextFormatter.format(item.getName()));
        holder.name.setText(item.getMaintainName());
       
        
        
        holder.jdPrice.setText("¥" + item.getJdPrice());//京东价
        holder.marketPrice.setText("市场价："  + "¥" + item.getMarketPrice());//市场价
        // A new listener on each bind makes a recycled row capture the current item and position,
        // not those of the row it last showed.
        holder.changeButton.setOnClickListener(new DoorMaintainClickListener(this, item, position));///门店更换的点击事件
        holder.changeButton.setVisibility(View.VISIBLE);//让门店更换按钮显示
        
        // When the flag is set, the change button keeps its listener from above but is GONE, so
        // only the more button can be tapped.
        if(showChangeButton) {
            holder.changeButton.setVisibility(View.GONE);//让门店更换消失
            holder.moreButton.setVisibility(View.VISIBLE);//公时费用出现
            holder.moreButton.setOnClickListener(new GongShiFeiClickListener(this, item, position));
        }
        
        // Tapping the icon flips the item's flag and rebinds the whole list.
        holder.selectIcon.setOnClickListener(new ItemSelectClickListener(this, item));
        
        return convertView;
    }
    
    private class ViewHolder {
        
        ImageView selectIcon;
        
        ImageView icon;
        
        TextView name;
        
        TextView title;
        
        TextView moreButton;
        
        TextView jdPrice;
        
        TextView marketPrice;
        
        TextView changeButton;
        
        View divider;
    }
}
