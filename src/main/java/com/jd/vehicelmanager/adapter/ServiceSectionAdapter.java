/*
 * Feeds a PinnedSectionListView a flat list of ServiceItem2 entries in which each entry's status
 * picks its row type: 1 is a section header that stays pinned while scrolling, and 0 is a service
 * row. Both types share one layout whose header text and item block are shown or hidden on each
 * bind. Service rows load their icon through the ImageLoader singleton, and the constructor
 * installs a PauseOnScrollListener on the list so loading pauses during scrolls and flings.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceItem2;
import com.jd.vehicelmanager.cview.PinnedSectionListView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “更多服务”分组列表
 */
public class ServiceSectionAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListView.PinnedSectionCallback {

    private List<ServiceItem2> sections = null;
    private Context context;
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;
    private String defaultImageUrl;
    private PinnedSectionListView listView;
    private ImageLoader imageLoader;
    private ImageLoadingListener imageListener = new SectionImageLoadListener();
    private DisplayImageOptions displayOptions;
    private Map<String, String> extras;

    public ServiceSectionAdapter(Context context, List<ServiceItem2> sections, PinnedSectionListView listView, DisplayImageOptions displayOptions) {
        this.defaultImageUrl = "http://img0.pcauto.com.cn/pcauto/1108/04/1592035_104.jpg";
        this.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
        this.context = context;
        this.sections = sections;
        this.listView = listView;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = displayOptions;
        // This replaces any scroll listener set on the list before, and a scroll listener set
        // later would drop the pause behaviour.
        this.listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
    }

    /**
     * Swaps the list and redraws; the list must be non-null, since getCount and getItemViewType
     * read it directly.
     */
    public void setSections(List<ServiceItem2> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        ServiceItem2 item = sections.get(position);
        if (convertView == null) {
            holder = new SectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_service_section, null);
            holder.catalog = (TextView) convertView.findViewById(R.id.tv_more_service_catalog);
            holder.name = (TextView) convertView.findViewById(R.id.tv_more_service_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_more_service_item_price);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_more_service_select);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_more_service_item_icon);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.latout_sub_more_service);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        // 类型 1 为分组标题
        if (getItemViewType(position) == 1) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            holder.catalog.setText(item.getSectionTitle());
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.name.setText(item.getName());
            holder.price.setText(item.getPrice());
            // The image URL comes straight from the item, and displayOptions are those given to
            // the constructor.
            imageLoader.displayImage(item.getImage(), holder.icon, displayOptions, imageListener);
        }
        return convertView;
    }

    private static class SectionImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
            }
        }
    }

    /**
     * One holder covers both row types, since they share a layout.
     */
    static final class SectionViewHolder {
        TextView catalog;
        TextView name;
        TextView price;
        ImageView icon;
        ImageView selectIcon;
        RelativeLayout layout;
    }

    /**
     * Headers map to their own position and all other rows to 0, e.g. a header at position 3 gives
     * 3 and the item at position 4 gives 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (getItemViewType(position) == 1) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Two types match the status values 0 and 1; ListView needs getItemViewType to stay between 0
     * and getViewTypeCount() - 1, so status must be 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type is read from the item's status field, so it follows the data rather than the
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return sections.get(position).status;
    }

    /**
     * The pinned list view asks by type, and only type 1, the header, is pinned.
     */
    @Override
    public boolean isItemPinned(int viewType) {
        if (viewType == 1)
            return true;
        else
            return false;
    }
}
