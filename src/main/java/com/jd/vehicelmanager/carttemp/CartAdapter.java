/*
 * Lists cart orders grouped by vendor. Each row shows the vendor name and a nested product list
 * backed by its own ShoppingCartAdapter, with shop-header, click and long-click listeners that
 * reach the activity through this adapter. A long press goes through deleteProduct, which asks for
 * confirmation before DeleteConfirmListener acts on the item. A shop's totals are recomputed by
 * updateShopTotals whenever a ShopTotalsHandler bound to that shop's views receives a message.
 */
package com.jd.vehicelmanager.carttemp;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.ListViewUtils;

import java.util.List;

public class CartAdapter extends BaseAdapter {

    private List<CartOrder> shops;
    private ShoppingCartAdapter productAdapter;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private boolean editMode;
    /**
     * Shared holder that getView overwrites on every call, so it only refers to the row being
     * bound at that moment.
     */
    ViewHolder holder = null;
    CartOrder currentShop = null;
    CartItem selectedProduct = null;
    private boolean checkedAll = false;
    ShoppingCartActivity activity;
    int groupCount;
    Handler handler;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The list is kept by reference, so changes the activity makes to it appear after
     * notifyDataSetChanged.
     */
    public CartAdapter(ShoppingCartActivity activity, List<CartOrder> shops,
                       Handler handler, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
        this.activity = activity;
        this.shops = shops;
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CartOrder shop = shops.get(position);
        // Rows are recycled through the ViewHolder tag, and a new row is inflated only when no
        // recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_cartitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shopNameView.setText(shop.getVenderName());
        holder.shopInfoLayout.setOnClickListener(new ShopInfoClickListener(this, shop));
        // A fresh ShoppingCartAdapter is built on each bind, so productAdapter refers to the last
        // row bound. Each listener captures this row's shop, so click positions index into that
        // shop's item list.
        productAdapter = new ShoppingCartAdapter(activity,
                shop.getItems(), handler, displayOptions, imageLoader);
        holder.productList.setAdapter(productAdapter);
        holder.productList.setOnItemLongClickListener(new ProductLongClickListener(this, shop));
        holder.productList.setOnItemClickListener(new ProductClickListener(this, shop));
        ListViewUtils.fitListViewHeight(holder.productList);
        // Group type 0 (goods not tied to a store) hides the shop header and the distance line.
        if (shop.getGroupType() == 0) {
            holder.shopInfoLayout.setVisibility(View.GONE);
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.shopInfoLayout.setVisibility(View.VISIBLE);
            holder.distanceView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 删除产品
     *
     * @param product
     */
    void deleteProduct(final CartItem product) {
        // The dialog cannot be cancelled, so the user must press a button. Only the positive
        // button, through DeleteConfirmListener, acts on the product; the negative button has no
        // listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("确定删除这件商品吗？");
        builder.setPositiveButton("确定", new DeleteConfirmListener(this, product));
        builder.setNegativeButton("取消", null);
        builder.create();
        builder.show();
    }

    /**
     * 更新店面总数目和总价格
     *
     * @param shop       店面
     * @param amountView 总数目
     * @param priceView  总价格
     */
    private void updateShopTotals(CartOrder shop, TextView amountView,
                                  TextView priceView) {
        // Sums the quantities, and the quantity times the unit price, over the shop's items. For
        // example, items (qty 2, price 10.5) and (qty 1, price 3) give an amount of 3 and a price
        // of 24.0 before formatPrice. A null or empty list shows 0 for both.
        List<CartItem> items = shop.getItems();
        if (items != null && items.size() >= 1) {
            int amount = 0;
            float prices = 0;
            for (CartItem item : items) {
                amount += item.getQuantity();
                prices += Integer.valueOf(item.getQuantity()) * Float.valueOf(item.getPrice());
            }
            amountView.setText(amount + "");
            priceView.setText(AppUtils.formatPrice(prices));
        } else {
            amountView.setText("0");
            priceView.setText("0");
        }
    }

    /**
     * Handler tied to one shop and its two total views. Any message, whatever its what value,
     * recomputes that shop's totals into those views.
     */
    class ShopTotalsHandler extends Handler {
        CartOrder shop;//当前购物车
        TextView countView;//总数目
        TextView priceView;//总价格
        CheckBox checkBox;

        public ShopTotalsHandler(CartOrder shop, CheckBox checkBox,
                                 TextView countView, TextView priceView) {
            this.countView = countView;
            this.priceView = priceView;
            this.shop = shop;
            this.checkBox = checkBox;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            updateShopTotals(this.shop, this.countView, this.priceView);
        }
    }

    /**
     * Caches a row's child views so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        ListView productList;
        TextView shopNameView;
        RelativeLayout shopInfoLayout;
        View distanceView;

        public ViewHolder(View view) {
            productList = (ListView) view.findViewById(R.id.lsit_cartproduct);
            shopNameView = (TextView) view.findViewById(R.id.shopName);
            shopInfoLayout = (RelativeLayout) view.findViewById(R.id.shop_info);
            distanceView = view.findViewById(R.id.shop_info_distace);
        }
    }
}
