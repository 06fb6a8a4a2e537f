/*
 * Shows door-maintenance service search results: it reads a keyword, module, id, category and
 * optional search condition from the launching intent, picks a location, and hosts a
 * DoorMaintainFragment in the list container, which it rebuilds when the volume or price sort is
 * chosen. onCreate runs initViews, initParams and requestServiceDetail in that order, because
 * initParams writes the keyword hint into a view that initViews looks up. One GoodsSearchCondition
 * is made in initParams and then changed by the sort tabs in onClick before each loadFragment
 * call. A separate server request fetches an alias list, and handleAliasResponse reports its
 * outcome to the handler as one of three message codes. A receiver for the "autoActFinish"
 * broadcast is registered during setup and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.TimedContent;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.ServiceFilterView;
import com.jd.vehicelmanager.fragment.DoorMaintainFragment;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorMaintainSearResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes posted to the handler by handleAliasResponse: success when the alias list has entries,
     * empty when the reply is valid but the list is missing or empty, error for any other code or
     * any parse exception.
     */
    private static final int MSG_SUCCESS = 1;
    static final int MSG_ERROR = 2;
    private static final int MSG_EMPTY = 3;
    private int cataId = 0;
    private int sortOption = -1;
    /**
     * Flipped before use on every price tap, so starting at true means the first tap sorts with
     * order type 0 and shows the up icon.
     */
    private boolean priceAscending = true;

    /**
     * True while the volume tab is active; a volume tap reloads only when this is false, so
     * repeated volume taps do nothing. The price and popular taps clear it.
     */
    private boolean sortByVolumn = true;
    private String brandId = null;
    /**
     * Stays null until a successful alias response, and each such response replaces it with a new
     * list.
     */
    List<TimedContent> aliasList = null;
    Handler handler = new DoorMaintainSearchHandler(this);
    GoodsSearchCondition condition;
    PopupWindow areaPopup;
    GridView areaGrid;
    View introShadow;

    private View popupView;
    Animation dismissAnimation;
    /** from module*/
    private int module;
    /** from id */
    private int id;
    /** the keyWord show in search */
    private String keyWord;
    private ActFinishBroadCastReceiver finishReceiver;
    private FragmentTransaction transaction;
    private Animation showAnimation;
    private ChargingStation locationInfo;
    long dealerId = 0;
    private Integer sort = null;

    private PopupWindow filterPopup;

    private ImageButton filterButton,backButton;
    private LinearLayout priceFilterLayout, searchLayout;

    private TextView priceFilterText, volumnText, popularText;
    private ImageView priceSortIcon;
    private View volumnLine, priceLine, popularLine;
    private TextView keywordView;

    private boolean initialized = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before loadData, since initViews finds every view by id in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doormaintain_search_result);
        loadData();
    }

    private void loadData() {

        initViews();
        initParams();
        requestServiceDetail();
    }

    private void initViews() {

        // Inflated once and reused by every showAreaPopup call, so the grid and its click listener
        // are set up only here.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_area_select,
                null);
        areaGrid = (GridView)popupView.findViewById(R.id.grid_area_select);
        areaGrid.setNumColumns(2);
        areaGrid.setOnItemClickListener(new DoorMaintainSearchItemClickListener(this));
        introShadow = findViewById(R.id.layout_doormaintain_intro_shadow);
        // While the shadow overlay is visible it swallows touches, so the list beneath cannot be
        // tapped.
        introShadow.setOnTouchListener(new ShadowTouchListener());
        ImageButton ibBack = (ImageButton)findViewById(R.id.ib_doormaintain_back);
        ibBack.setOnClickListener(this);
        // Both animations are loaded once and replayed each time the shadow is shown or hidden.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_alpha);
        dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_dismiss_alpha);

        priceFilterText = (TextView) findViewById(R.id.tv_price_fliter);

        volumnText = (TextView) findViewById(R.id.tv_sale_volumn);
        popularText = (TextView) findViewById(R.id.tv_sale_popular);

        popularText.setOnClickListener(this);
        volumnText.setOnClickListener(this);

        volumnLine = findViewById(R.id.view_volumn_line);
        priceLine = findViewById(R.id.view_price_line);
        popularLine = findViewById(R.id.view_popular_line);

        priceSortIcon = (ImageView) findViewById(R.id.price_up_down);
        // The whole price layout, not just its label, takes the click, so the arrow icon is
        // tappable too.
        priceFilterLayout = (LinearLayout) findViewById(R.id.layout_price_fliter);
        priceFilterLayout.setOnClickListener(this);

        searchLayout = (LinearLayout)findViewById(R.id.searchlayout);
        searchLayout.setOnClickListener(this);

        keywordView = (TextView) findViewById(R.id.keyword);

    }

    private void initParams() {

        // Assumes the intent carries extras. Missing int extras read as 0, and an id of 0 is later
        // left out of the fragment arguments.
        keyWord = getIntent().getExtras().getString("KeyWord");
        module = getIntent().getExtras().getInt("Module");
        id = getIntent().getExtras().getInt("ID");
        finishReceiver = new ActFinishBroadCastReceiver(this);
        // Registered here and unregistered in onDestroy, so the pair spans the whole life of the
        // activity.
        registerFinishReceiver();
        // Read as a long and narrowed to int, so a category id beyond the int range wraps around.
        cataId =(int)getIntent().getExtras().getLong("CataId");
        condition = (GoodsSearchCondition) getIntent().getExtras().getSerializable("Condition");
        if (condition==null) {
            condition  = new GoodsSearchCondition();
        }
        condition.setAccyCatId(cataId);

        if(brandId != null){

            condition.setCarModelId(Integer.parseInt(brandId));
        }
        // These defaults match the volume tab's settings, which is why sortByVolumn starts as
        // true.
        condition.setSortField("commentCount");
        condition.setOrderIndex(0);
        condition.setOrderType(0);
        condition.setPageIndex(1);

        final PreferencesHelper cityConfig = new PreferencesHelper(getApplicationContext(),"cityConfig");
        // When ChangeCity is set, the stored city is used instead of the device location; a
        // missing CityCode reads as -10000.
        boolean isCityChange = cityConfig.getBoolean("ChangeCity",false);
        if (isCityChange) {
            String city = cityConfig.getString("CityName",null);
            int cityCode = cityConfig.getInt("CityCode",-10000);

            locationInfo = new ChargingStation();
            locationInfo.setName(city);
            // The city code is the ChargingStation's city id.
            locationInfo.setCityId(cityCode);
            loadFragment(condition);
        }
        else {
            locationInfo = ((VMApplication) getApplicationContext()).location;
            // A latitude and longitude of exactly 0 are taken as no fix: a toast is shown and no
            // fragment is loaded, so the list stays empty until a sort tap calls loadFragment.
            if (locationInfo.getLatitude()==0 && locationInfo.getLongitude()==0) {

                ToastUtil.showToast(this.getApplicationContext(), "定位失败，请稍后再试！");
            }
            else {

                loadFragment(condition);
            }
        }

        // The keyword becomes a hint, not text, and only when it is non-empty.
        if(!TextUtils.isEmpty(keyWord)){

            keywordView.setHint(keyWord);
        }
    }

    private void showAreaPopup() {

        // A new focusable popup is built on every call around the one shared popupView.
        areaPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        areaPopup.setBackgroundDrawable(new ColorDrawable());
        areaPopup.showAsDropDown(findViewById(R.id.layout_doormaintain_titlebar));
        // These flags are set after the popup is shown, so update() is called to apply them to the
        // visible window.
        areaPopup.setOutsideTouchable(true);
        areaPopup.setFocusable(true);
        areaPopup.update();
        // The shadow fades in behind the popup, and the dismiss listener is attached for when it
        // closes.
        introShadow.startAnimation(showAnimation);
        introShadow.setVisibility(View.VISIBLE);
        areaPopup.setOnDismissListener(new DoorMaintainSearchDismissListener(this));
    }

    void loadFragment(GoodsSearchCondition condition) {

        // Each call starts a new transaction and replaces the whole fragment, so the list is
        // rebuilt from page one of the current condition.
        transaction = getSupportFragmentManager().beginTransaction();
        DoorMaintainFragment fragment = new DoorMaintainFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("Module", module);
        // The condition's order type is copied into sort and passed on as "sort", next to the sort
        // field.
        sort = condition.getOrderType();
        bundle.putString("sortField", condition.getSortField());
        if (sort != null) {
            bundle.putInt("sort", sort);
        }
        if (id != 0) {

            bundle.putInt("id", id);
        }

        bundle.putLong("dealerId", dealerId);
        bundle.putString("KeyWord", keyWord);
        bundle.putBoolean("FromResult", true);
        // The location is either the city built from preferences or the application's location
        // object, as chosen in initParams.
        bundle.putSerializable("LocationInfo", locationInfo);

        fragment.setArguments(bundle);

        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fl_doormaintainlist, fragment);
        // Commits even if the activity's state was already saved, at the cost of the fragment
        // change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Description : Get information about alias from the server
     */
    private void requestServiceDetail() {

        RequestParams param = new RequestParams();
        param.put("functionId", "serviceDetail");
        JSONObject json = new JSONObject();
        try {

            // Query type 40 is sent as a string inside a JSON body, which goes out as the "body"
            // form parameter next to functionId.
            json.put("queryType", "40");
        } catch(Exception e) {
        }

        param.put("body", json.toString());
        // The callback is built with this activity.
        RequestHelper.postWithUserAgentCallback(DoorMaintainSearResultActivity.this, "http://api.service.example/client", param,
                new DoorMaintainSearchCallback(this));
    }


    void handleAliasResponse(JSONObject response) {

        try {

            // getString throws when "code" is absent, which lands in the catch and posts an error.
            String retCode = response.getString("code");
            JSONObject dataObject = response.isNull("data")
                    ? null : response.getJSONObject("data");

            // Success needs both a code of "0" and a non-null data object; either failing posts an
            // error.
            if ("0".equals(retCode)&& dataObject!=null) {

                JSONArray aliasArray = dataObject.isNull("aliasList")
                        ? null : dataObject.getJSONArray("aliasList");

                if (aliasArray!=null && aliasArray.length()>0) {

                    // A fresh list is built on every successful reply, replacing any earlier one.
                    aliasList = new ArrayList<TimedContent>();
                    for (int i=0;i<aliasArray.length();i++) {

                        JSONObject alias = aliasArray.getJSONObject(i);
                        // A missing "alias" throws and aborts the loop: with three entries and the
                        // second lacking it, aliasList keeps one entry and an error is posted
                        // instead of success.
                        String content = alias.getString("alias");
                        // Read with getLong, so dealer ids outside int range survive intact.
                        long timestamp = alias.getLong("dealerId");
                        TimedContent timedTest = new TimedContent();
                        timedTest.setContent(content);
                        timedTest.setTimestamp(timestamp);
                        aliasList.add(timedTest);
                        Logger.info("info","============="+"商家"+"==========="+content);
                    }

                    // Success is posted once, after every entry has been parsed.
                    handler.obtainMessage(MSG_SUCCESS).sendToTarget();
                }

                else {

                    handler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            } else {

                handler.obtainMessage(MSG_ERROR).sendToTarget();
            }
        } catch(Exception e) {
            Logger.info("info","==========e======"+e);
            handler.obtainMessage(MSG_ERROR).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.tv_sale_volumn:

                if (NetworkUtil.isNetworkAvailable(
                        getApplicationContext())) {
                    // Only reloads when another tab was active; the colour, underline and icon are
                    // reset to the volume state first.
                    if (sortByVolumn == false) {

                        condition.setOrderIndex(0);
                        condition.setOrderType(0);
                        condition.setPageIndex(1);
                        condition.setSortField("commentCount");
                        priceFilterText.setTextColor(getResources().getColor(R.color.gray));
                        popularText.setTextColor(getResources().getColor(R.color.gray));
                        volumnText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
                        volumnLine.setVisibility(View.VISIBLE);
                        priceLine.setVisibility(View.GONE);
                        popularLine.setVisibility(View.GONE);
                        priceSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
                        loadFragment(condition);
                        // Set after loading so the next volume tap is ignored until another tab
                        // clears it.
                        sortByVolumn = true;
                    }
                } else {
                    ToastUtil.showToast(
                            this.getApplicationContext(),
                            "网络出错，请检查网络配置！");
                }

                break;
            case R.id.tv_sale_popular:

                if (NetworkUtil.isNetworkAvailable(
                        getApplicationContext())) {
                    // The sort field is cleared and the filter popup opens on the shared
                    // condition; no reload happens here, only the tab highlight changes.
                    condition.setSortField("");
                    showFilterPopup(condition, brandId);
                    priceFilterText.setTextColor(getResources().getColor(R.color.gray));
                    popularText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
                    volumnText.setTextColor(getResources().getColor(R.color.gray));
                    volumnLine.setVisibility(View.GONE);
                    priceLine.setVisibility(View.GONE);
                    popularLine.setVisibility(View.VISIBLE);
                    priceSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
                    sortByVolumn = false;
                } else {
                    ToastUtil.showToast(
                            this.getApplicationContext(),
                            "网络出错，请检查网络配置！");
                }
                break;

            case R.id.layout_price_fliter:
                if (NetworkUtil.isNetworkAvailable(
                        getApplicationContext())) {
                    // Cleared so a later volume tap reloads the list.
                    sortByVolumn = false;
                    priceFilterText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
                    volumnText.setTextColor(getResources().getColor(R.color.gray));
                    popularText.setTextColor(getResources().getColor(R.color.gray));
                    volumnLine.setVisibility(View.GONE);
                    priceLine.setVisibility(View.VISIBLE);
                    popularLine.setVisibility(View.GONE);
                    // Trace: starting true, the first tap gives false, so the up icon and order
                    // type 0; the second tap gives true, so the down icon and order type 1.
                    priceAscending = !priceAscending;
                    // Order index 1 marks a price sort, whereas the volume sort uses 0.
                    condition.setOrderIndex(1);
                    condition.setPageIndex(1);
                    condition.setSortField("price");
                    if (priceAscending) {

                        priceSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_down));
                        condition.setOrderType(1);
                        loadFragment(condition);
                    } else {
                        priceSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_up));
                        condition.setOrderType(0);
                        loadFragment(condition);
                    }
                } else {
                    ToastUtil.showToast(
                            this.getApplicationContext(),
                            "网络出错，请检查网络配置！");
                }
                break;
            case R.id.ib_doormaintain_back:
                finish();
                break;
            // Same filter popup as the popular tab, but the tab highlight is left as it was.
            case R.id.tv_brand_fliter:

                if (NetworkUtil.isNetworkAvailable(
                        getApplicationContext())) {

                    condition.setSortField("");
                    showFilterPopup(condition, brandId);
                } else {
                    ToastUtil.showToast(
                            this.getApplicationContext(),
                            "网络出错，请检查网络配置！");
                }
                break;

            case R.id.searchlayout:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

                    // The new search screen receives only the module, not the keyword or
                    // condition.
                    Intent intent = new Intent(getApplicationContext(), SearchDoorMaintainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("Module", module);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(
                            this.getApplicationContext(),
                            "网络出错，请检查网络配置！");
                }
                break;
            default:
                break;
        }
    }

    private void showFilterPopup(GoodsSearchCondition condition, String accessory) {

        // The filter view gets the shared condition object and the brand id, so the popup works on
        // the same condition the tabs change.
        ServiceFilterView filterView = new ServiceFilterView(this, condition, accessory, false);
        filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A translucent black background dims the screen below the popup and lets outside touches
        // dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        View controlLayout = findViewById(R.id.filter_contral_layout);

        // Dropped one pixel below the sort control bar.
        filterPopup.showAsDropDown(controlLayout, 0, 1);
        // The view is handed its popup only after the popup is shown.
        filterView.setWin(filterPopup);
    }


    /**
     * 注册 接收关闭页面的广播
     */
    private void registerFinishReceiver() {

        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action reaches finishReceiver while the activity is alive.
        filter.addAction("autoActFinish");
        registerReceiver(finishReceiver, filter);
    }

    /**
     * 取消注册 关闭页面的广播
     */
    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }

    //遮罩可见时拦截触摸事件
    private class ShadowTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning true consumes the touch, so the shadow blocks the views below only while
            // it is visible.
            return introShadow.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initParams.
        unregisterFinishReceiver();
    }
}
