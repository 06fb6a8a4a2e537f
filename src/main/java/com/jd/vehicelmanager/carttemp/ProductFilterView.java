/*
 * A filter panel that builds one selectable grid per property from the static
 * SellerActivity.cachedItems. Each grid starts with an entry titled by the property name, followed
 * by that property's values. A tap in any grid clears every grid's selection, selects the tapped
 * entry and writes its title and id into the shared StoreSearchCondition. Reset clears those
 * fields, and confirm hands the condition to the registered FilterListener and closes the popup.
 * The condition belongs to the caller, so its changes are visible there even before confirm.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterView extends LinearLayout implements
        android.view.View.OnClickListener {

    /**
     * Static, so the last selected label is shared by every instance and outlives a single panel.
     * Item taps and reset overwrite it.
     */
    public static String defaultBrandLabel = "全部品牌";
    private final static int TYPE_ONE = 1;
    private final static int TYPE_TWO = 2;
    private String unlimitedLabel = "不限";
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout propertyContainer;
    private TextView confirmButton, resetButton;
    private RelativeLayout loadingLayout;
    private LinearLayout loadFailureLayout;
    private SGridView brandGrid;


    /**
     * The last tapped grid cell, which is unselected before the next tap marks a new one.
     */
    private View selectedView;

    /**
     * 属性信息
     */
    private List<CompilePropertyEntity> properties = null;

    /**
     * 属性子信息
     */
    private List<TimedRecord> propertyItems = null;

    private PopupWindow popupWindow;
    private StoreSearchCondition filterParams;
    public FilterListener filterListener;
    private int from;

    private String keyword;

    private BrandListAdapter brandAdapter;

    /**
     * One adapter per property grid, in property order, so a tap or a reset can change the
     * selection in every grid.
     */
    List<BrandListAdapter> brandAdapters = new ArrayList<BrandListAdapter>();

    CarOrder carOrder;

    public ProductFilterView(Context context, StoreSearchCondition filterParams) {
        super(context);
        // The layout is inflated into this view before setupViews, because findViews looks the
        // children up in it.
        LayoutInflater.from(context).inflate(R.layout.layout_good_fliter, this);
        this.context = context;
        this.filterParams = filterParams;
        setupViews();
    }

    public ProductFilterView(Context context, StoreSearchCondition filterParams, String keyword, CarOrder carOrder) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_good_fliter, this);
        this.context = context;
        this.filterParams = filterParams;
        this.keyword = keyword;
        this.carOrder = carOrder;
        setupViews();
    }

    /**
     * false, passed after a selection, gives both buttons the first color; true, passed after a
     * reset, gives them the second. The null check covers calls made before findViews.
     */
    private void setButtonTextColor(boolean bool) {
        if (!bool) {
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xffff9000);
                resetButton.setTextColor(0xffff9000);
            }
        } else {
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xffa4afb8);
                resetButton.setTextColor(0xffa4afb8);
            }
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * findViews must run first, because buildPropertyViews hides loadingLayout and adds rows to
     * propertyContainer, both of which are looked up there.
     */
    private void setupViews() {
        findViews();

        buildPropertyViews();
    }

    private void findViews() {
        inflater = LayoutInflater.from(context);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);


        loadingLayout.setVisibility(View.GONE);

        loadFailureLayout = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
        loadFailureLayout.setOnClickListener(this);
        propertyContainer = (LinearLayout) findViewById(R.id.layout_property);

        confirmButton = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
        confirmButton.setOnClickListener(this);
        resetButton = (TextView) findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
    }


    private void buildPropertyViews() {
        // Puts the default label back if it was ever set to an empty string.
        if ("".equals(unlimitedLabel)) {
            unlimitedLabel = "不限";
        }
        // Reads the static cache, which must be non-null at this point. An empty cache adds no
        // property rows.
        properties = SellerActivity.cachedItems;

        loadingLayout.setVisibility(View.GONE);

        for (int i = 0; i < properties.size(); i++) {
            String p = properties.get(i).getProperty().getName();
            View item = inflater.inflate(R.layout.item_good_extend_property, null);
            TextView name = (TextView) item.findViewById(R.id.tv_property_name);
            // brandGrid is reassigned for each row, so after the loop it refers to the last
            // property's grid.
            brandGrid = (SGridView) item.findViewById(R.id.grid_good_brand);
            View v = item.findViewById(R.id.view_property_splite_line);

            name.setText(p);

            // Each row gets its own list: a leading TimedRecord titled with the property name,
            // then that property's values. For a property with 3 values the grid has 4 cells.
            TimedRecord all = new TimedRecord();
            propertyItems = new ArrayList<TimedRecord>();

            all.setTitle(p);
            propertyItems.add(all);
            propertyItems.addAll(properties.get(i).getValues());

            brandAdapter = new BrandListAdapter(context, defaultBrandLabel,
                    propertyItems);
            // Every new grid starts with the current shared label as its selection.
            brandAdapter.setSelectedBrand(defaultBrandLabel);
            brandAdapters.add(brandAdapter);
            brandGrid.setAdapter(brandAdapter);
            brandGrid.setOnItemClickListener(new PropertyItemClickListener(
                    brandAdapter, propertyItems));

            // The divider under the last property row is hidden, so dividers appear only between
            // properties.
            if (i == properties.size() - 1) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
            propertyContainer.addView(item);

        }


    }

    /**
     * Binds one grid's adapter and item list, so a tap is resolved against that grid's own
     * entries.
     */
    class PropertyItemClickListener implements AdapterView.OnItemClickListener {
        private List<TimedRecord> items;
        private BrandListAdapter adapter;

        public PropertyItemClickListener(BrandListAdapter adapter, List<TimedRecord> item) {
            items = item;
            this.adapter = adapter;
            // This also repoints the outer brandAdapter, so once all grids are built it names the
            // last one, which reset and refreshSelectedBrand then use.
            brandAdapter = adapter;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            // The selection label is cleared in every grid first, and only the tapped grid gets
            // the new label below.
            for (BrandListAdapter brandAdapter : brandAdapters) {
                if (brandAdapter != null) {
                    brandAdapter.setSelectedBrand("");
                }
            }
            selectedView = view;

            // The tapped title becomes the shared label and the filter's brand, and its createdAt
            // value becomes the category id. Tapping a grid's first cell therefore sets the
            // property name itself as the brand.
            defaultBrandLabel = items.get(position).getTitle();

            adapter.setSelectedBrand(defaultBrandLabel);

            // Any new choice restarts paging at page 1.
            filterParams.setPageIndex(1);
            filterParams.setBrand(defaultBrandLabel);
            filterParams.setCataId(items.get(position).getCreatedAt());
            setButtonTextColor(false);

        }
    }

    /**
     * Reapplies the shared static label to the grid that brandAdapter currently refers to.
     */
    public void refreshSelectedBrand() {
        if (brandAdapter != null) {
            brandAdapter.setSelectedBrand(defaultBrandLabel);
        }
    }

    /**
     * The popup that confirm closes. If it is never set, confirm still filters but leaves any
     * popup open.
     */
    public void setWin(PopupWindow win) {
        popupWindow = win;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // defaultBrandLabel returns to 全部品牌 for grids built later and for
                // refreshSelectedBrand. The loop after this then sets an empty selection on every
                // grid.
                if (brandAdapter != null) {
                    defaultBrandLabel = "全部品牌";
                    brandAdapter.setSelectedBrand(defaultBrandLabel);
                }
                for (BrandListAdapter brandAdapter : brandAdapters) {
                    if (brandAdapter != null) {
                        brandAdapter.setSelectedBrand("");
                    }
                }
                // Clears the brand and sets category id 0 in the shared condition. The page index
                // is left alone until confirm sets it to 1.
                filterParams.setBrand("");
                filterParams.setCataId(0);
                setButtonTextColor(true);
                break;
            case R.id.btn_search_good_filter_confirm:
                // Confirm needs a network. Without one a toast is shown and the popup stays open.
                // With one, page 1 is set and filterListener is called, so it must have been
                // registered through setFilterInf beforehand.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    filterParams.setPageIndex(1);
                    filterListener.onFilter(filterParams);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    ToastUtil.showToast(context, "网络出错，请检查网络配置！");
                }
                break;
        }
    }

    public interface FilterListener {
        public void onFilter(StoreSearchCondition v);
    }

    public void setFilterInf(FilterListener l) {
        this.filterListener = l;
    }

}
