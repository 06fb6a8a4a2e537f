/*
 * Shows the "all services" screen. On creation it finds its views, registers a receiver for the
 * "autoActFinish" broadcast, and posts a catList request with queryType "12". The JSON reply is
 * parsed into two matching lists, category titles and CategoryGroup entries, and the outcome is
 * sent to a Handler as one of three state codes. ServicePagerAdapter makes one page per title and
 * gives each page's group to an AllServiceFragment. A tap on the failure layout, or a result from
 * the city picker, sends the request again.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CategoryGroup;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.jd.vehicelmanager.fragment.AllServiceFragment;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Description: 全部服务
 */

public class AllServiceActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    TextView titleText;

    RelativeLayout pagerContent;
    LinearLayout indicatorLayout;
    TabPageIndicator tabIndicator;
    UnderlinePageIndicatorEx pageIndicator;

    /**
     * categoryTitles and serviceCategories are filled together in parseCategories, so index i of
     * one matches index i of the other. The pager adapter relies on this when it pairs a title
     * with a group.
     */
    private List<String> categoryTitles;
    List<CategoryGroup> serviceCategories;

    ViewPager viewPager;
    ServicePagerAdapter pagerAdapter;
    RelativeLayout loadingLayout;
    LinearLayout failureLayout;
    LinearLayout noDataLayout;
    private ImageView emptyImage;
    private Bitmap emptyBitmap;
    private BitmapDrawable emptyDrawable;

    /**
     * These are the "what" codes of messages sent to handler. What each one shows on screen is
     * decided by the handler, not by this class.
     */
    private static final int STATE_SUCCESS = 1;
    static final int STATE_FAILURE = 2;
    private static final int STATE_NO_DATA = 3;

    /**
     * Both flags start false and are not changed anywhere in this class. They are copied into
     * every page's fragment arguments.
     */
    private boolean isReal = false;
    private boolean isClearCar = false;

    /**
     * Created and registered in initReceiver and unregistered in onDestroy, so the two calls must
     * stay paired.
     */
    private ActFinishBroadCastReceiver finishReceiver;
    private ActFinishBroadCastReceiver unusedReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service_project);
        init();
    }

    /**
     * Views are looked up before the receiver is registered and before the request is sent, so the
     * screen's layouts exist before any reply can arrive.
     */
    private void init() {
        initViews();
        initReceiver();
        loadServices();
    }

    private void initViews() {
        pagerContent = (RelativeLayout) this.findViewById(R.id.layout_pager_content);
        indicatorLayout = (LinearLayout) this.findViewById(R.id.indicator);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_all_service_loading);
        failureLayout = (LinearLayout) this.findViewById(R.id.layout_all_service_loading_failure);
        failureLayout.setOnClickListener(this);
        noDataLayout = (LinearLayout) this.findViewById(R.id.layout_all_service_nodata);
        
        emptyImage = (ImageView) noDataLayout.findViewById(R.id.iv_empty_store);
        // The decoded bitmap and its drawable are kept in fields so that onDestroy can detach and
        // recycle them.
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_no_store);
        emptyDrawable = new BitmapDrawable(getResources(), emptyBitmap);
        emptyImage.setImageDrawable(emptyDrawable);
        
        TextView changeCity = (TextView) noDataLayout.findViewById(R.id.btn_change_city);
        changeCity.setOnClickListener(this);
        titleBar = (RelativeLayout) this.findViewById(R.id.layout_all_service_titlebar);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        ImageView backButton = (ImageView) titleBar.findViewById(R.id.ib_title_model_back);
        titleText.setText("全部服务");
        backButton.setOnClickListener(this);
    }

    private void initReceiver() {
        finishReceiver = new ActFinishBroadCastReceiver(this);
        this.registerFinishReceiver();
    }

    /**
     * The body is a JSON string holding queryType "12", sent with functionId "catList". A
     * successful body goes to parseCategories. A body that does not parse, or a network failure,
     * becomes STATE_FAILURE.
     */
    @SuppressWarnings("deprecation")
    private void loadServices() {
        RequestParams params = new RequestParams();
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("queryType", "12");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("functionId", "catList");
        params.put("body", paramObject.toString());
        
        Logger.info("info","======paramas===="+params.toString());
        RequestHelper.postWithUserAgent(AllServiceActivity.this, "http://gateway.example/client", params, new ResponseHandlerEx(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    parseCategories(jsonObject);
                } catch (JSONException e) {
                    handler.obtainMessage(STATE_FAILURE).sendToTarget();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The empty catch swallows any exception from posting the message, so the failure
                // callback itself never throws.
                try {
                    handler.obtainMessage(STATE_FAILURE).sendToTarget();
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * The list is accepted only when code is "0" and data is a non-empty array. Otherwise code
     * "0201" sends STATE_NO_DATA and any other code sends STATE_FAILURE. A missing key or a wrong
     * type throws into the outer catch, which also reports STATE_FAILURE. A successful parse
     * replaces both lists with new ones, so a reload does not add to the old results.
     */
    void parseCategories(JSONObject response) {
        try {
            String code = response.getString("code");
            // isNull is true for both an absent key and a JSON null. Either way items becomes null
            // instead of throwing, and the code falls to the else branch.
            JSONArray items = response.isNull("data") ? null : response.getJSONArray("data");
            if ("0".equals(code) && items != null && items.length() > 0) {
                serviceCategories = new ArrayList<CategoryGroup>();
                categoryTitles = new ArrayList<String>();
                for (int i = 0, len = items.length(); i < len; i++) {
                    JSONObject item = items.getJSONObject(i);
                    CategoryGroup category = new CategoryGroup();
                    String name = item.getString("cat_type_name");
                    // getJSONArray throws when "sub_cat_type" is missing. That ends the whole
                    // parse with STATE_FAILURE rather than skipping just this group.
                    JSONArray childs = item.getJSONArray("sub_cat_type");
                    List<CarInfo> childCategories = new ArrayList<CarInfo>();
                    if (childs != null && childs.length() > 0) {
                        childCategories = new ArrayList<CarInfo>();
                        for (int j = 0, clen = childs.length(); j < clen; j++) {
                            JSONObject child = childs.getJSONObject(j);
                            long catId = child.getLong("catId");
                            String itemName = child.getString("itemName");
                            String icon = child.getString("icon");
                            String remark = child.isNull("remark") ? null : child.getString("remark");
                            // entries without a remark are skipped
                            if (remark == null || "".equals(remark)) {
                                continue;
                            }
                            CarInfo categoryItem = new CarInfo();
                            
                            // Each service item is stored in a CarInfo: brand holds the icon, name
                            // the item name, tag the remark and price the catId.
                            categoryItem.setBrand(icon);
                            categoryItem.setName(itemName);
                            categoryItem.setTag(remark);
                            categoryItem.setPrice(catId);
                            childCategories.add(categoryItem);
                        }
                    }
                    
                    // The title is added even when every child was skipped. For example, a group
                    // whose two children both lack a remark still adds its name with an empty
                    // child list, giving a page with nothing in it.
                    category.setName(name);
                    categoryTitles.add(name);
                    
                    Logger.info("info","======parent===="+categoryTitles.size());
                    category.setCategories(childCategories);
                    serviceCategories.add(category);
                }
                // STATE_SUCCESS is sent only after every group has been parsed, so the handler
                // gets complete lists.
                handler.obtainMessage(STATE_SUCCESS).sendToTarget();                
            } else {
            	if("0201".equals(code)){        	
            	
            	  handler.obtainMessage(STATE_NO_DATA).sendToTarget();
            	}else{
                handler.obtainMessage(STATE_FAILURE).sendToTarget();
            	}
            }
        } catch (Exception e) {
            handler.obtainMessage(STATE_FAILURE).sendToTarget();
            Logger.info("info", "=======解析异常====="+e);
        }
    }

    /**
     * This field initializer runs when the activity object is built, before onCreate. The handler
     * therefore exists by the time loadServices posts to it.
     */
    Handler handler = new ServicePagerHandler(AllServiceActivity.this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:
                closePage();
                break;
            // Tapping the failure layout sends the same catList request again.
            case R.id.layout_all_service_loading_failure:
                loadServices();
                break;
            case R.id.btn_change_city:
            	Intent intent = new Intent(getApplicationContext(), CoopCityActivity.class);
            	// onActivityResult checks request code 500 to reload the list after a city is
            	// picked.
            	startActivityForResult(intent, 500);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The list is reloaded only when the picker returned an Intent. A result without data
    	// leaves the list as it is.
    	if (requestCode == 500 && data != null) {
			loadServices();
		}
    }
    
    /**
     * The slide animation is set right after finish, so the page leaves toward the right.
     */
    private void closePage() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.closePage();
    }

    /* 注册广播 */
    private void registerFinishReceiver() {
        // The filter matches only the "autoActFinish" action. The receiver was given this activity
        // when it was created.
        IntentFilter filter = new IntentFilter();
        filter.addAction("autoActFinish");
        registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration made from onCreate. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        this.unregisterFinishReceiver();
        emptyImage.setImageDrawable(null);
        emptyDrawable.setCallback(null);
        // The drawable wraps emptyBitmap, so this call recycles that same bitmap. The isRecycled
        // check below then skips a second recycle and only clears the field.
        emptyDrawable.getBitmap().recycle();
        if (null != emptyBitmap && !emptyBitmap.isRecycled()){
        	emptyBitmap.recycle();
        	emptyBitmap =null;
        }
    }

    /**
     * The page count and titles come from categoryTitles, and each page's content comes from
     * serviceCategories at the same index.
     */
    class ServicePagerAdapter extends FragmentPagerAdapter {

        public ServicePagerAdapter(FragmentManager fm) {
            super(fm);
            // Null lists are replaced with empty ones, so getCount returns 0 instead of throwing
            // when the adapter is built before any data has arrived.
            if (categoryTitles == null)
                categoryTitles = new ArrayList<String>();
            if (serviceCategories == null)
                serviceCategories = new ArrayList<CategoryGroup>();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each position. It gets the group as a Serializable
            // argument, plus the two flags, under the keys "IsReal", "IsClearCar" and
            // "MoreService".
            AllServiceFragment fragment = new AllServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsReal", isReal);
            bundle.putBoolean("IsClearCar", isClearCar);
            bundle.putSerializable("MoreService", serviceCategories.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryTitles != null ? categoryTitles.get(position).toString() : super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return categoryTitles.size();
        }

    }

}
