/*
 * Shows CarInfo services as rows with a name, a price taken from getFuel, a struck-through market
 * price and a selection tick. A row is ticked when StoreIntroActivity's static shoppingServiceIds
 * contains the item's createdAt value as a string, so the tick state lives outside this adapter
 * and the list must be refreshed after that collection changes. Rows are recycled through a tagged
 * holder, and setServices swaps the list and redraws in one step.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.List;

/**
 * “更多服务”列表
 */
public class MoreServiceAdapter extends BaseAdapter {

    private List<CarInfo> services = null;
    private Context context;

    public MoreServiceAdapter(Context context, List<CarInfo> services, DisplayImageOptions displayOptions) {
        this.context = context;
        // The list is kept as given; it must be non-null before the list view asks for its count.
        this.services = services;
    }

    public void setServices(List<CarInfo> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreServiceViewHolder holder;
        CarInfo item = services.get(position);
        if (convertView == null) {
            holder = new MoreServiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_service, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_more_service_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_more_service_item_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_more_service_item_market_price);
            // Strike-through is added once at inflation, keeping the paint's other flags.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_more_service_select);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_more_service_item_icon);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.latout_sub_more_service);
            convertView.setTag(holder);
        } else {
            holder = (MoreServiceViewHolder) convertView.getTag();
        }
        // The id is turned into a string by concatenation, e.g. 42 becomes "42"; INVISIBLE keeps
        // the tick's space, so the row layout does not shift.
        if (StoreIntroActivity.shoppingServiceIds.contains(item.getCreatedAt() + ""))
            holder.selectIcon.setVisibility(View.VISIBLE);
        else
            holder.selectIcon.setVisibility(View.INVISIBLE);
        holder.name.setText(item.getName());
        holder.price.setText("¥" + item.getFuel());
        holder.marketPrice.setText("市场价:¥" + item.getMarketPrice());
        return convertView;
    }

    /**
     * Caches child views, found once per inflated row.
     */
    static final class MoreServiceViewHolder {
        TextView name;
        TextView price;
        TextView marketPrice;
        ImageView icon;
        ImageView selectIcon;
        RelativeLayout layout;
    }
}
