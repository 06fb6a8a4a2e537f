/*
 * Runs a search screen that shows a grid of category buttons and a keyword box, and loads goods
 * results into a fragment container. Categories come from the application's cached list when it is
 * non-empty; otherwise requestCategories fetches them, and handleCategoryResponse appends them to
 * categories and posts a result code to resultHandler. A category tap and the sort bar (sales,
 * price, popularity) both change the one shared GoodsSearchCondition, and each reload goes through
 * showResults, which swaps in a fresh SearchResultFragment. Three booleans record which sort is
 * active, so repeat taps on sales or popularity are ignored while each price tap flips the
 * direction. A finish broadcast receiver is registered during setup and unregistered in onDestroy,
 * and the static instance field points at the live activity in between.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.KeyValuePair;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.fragment.SearchResultFragment;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 搜索界面
 */
public class MySearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes that handleCategoryResponse posts to resultHandler; MSG_FAILURE is
     * package-visible while the other two are private.
     */
    private static final int MSG_SUCCESS = 1;// Message标识--成功
    static final int MSG_FAILURE = 2;// Message标识--失败
    private static final int MSG_EMPTY = 3;// Message标识

    /**
     * Set in initReceiver and cleared in onDestroy only if it still refers to this activity, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static MySearchActivity instance = null;
    /**
     * Holds either the list returned by getRegionList or, when that is empty, a new list that
     * handleCategoryResponse appends server entries to.
     */
    List<KeyValuePair> categories;
    /** 价格排序方向 */
    private boolean sortAscending = true;
    /** 是否按销量排序 */
    private boolean defaultOrder = true;
    /** 是否按人气排序 */
    private boolean popularSelected = false;
    /** 搜索条件 */
    GoodsSearchCondition searchCondition;
    /** 搜索关键字 */
    String keyword;
    /** 全局广播接收器，用于完成界面退出 */
    private ActFinishBroadCastReceiver finishReceiver = null;// 自定义的广播接收器
    private LayoutInflater inflater;

    // 控件
    TextView saleVolumeText;
    LinearLayout priceFilterLayout;
    LinearLayout controlLayout;
    private ImageView priceArrowView;
    private TextView priceFilterText;
    TextView popularText;
    private View volumeLine;
    private View priceLine;
    private View popularLine;

    /**
     * Stays as the layout defines it until showResults makes it visible, together with
     * controlLayout and the result container.
     */
    View distanceLine;
    /** 筛选排序弹出菜单 */
    private PopupWindow filterPopup;
    // 查询结果显示fragment
    private FragmentTransaction fragmentTransaction;

    /**
     * Takes focus on creation, and CategoryClickListener overwrites its text with the tapped
     * category's name so the box matches the running search.
     */
    EditText keywordInput;

    /**
     * showCategories fills only categoryLayout, but showResults hides both containers once results
     * are shown.
     */
    LinearLayout categoryLayout, categoryLayoutSecond;

    private Handler dataHandler = new SearchResultHandler(this);
    /**
     * findViews sends this handler an empty message 500 ms after the keyword box takes focus; what
     * happens then is left to SoftInputHandler.
     */
    private Handler delayHandler = new SoftInputHandler(this);

    /**
     * Attached to keywordInput in findViews.
     */
    private View.OnTouchListener keywordTouchListener = new SearchTouchListener(
            this);

    /**
     * Ties one category pair to its button; a tap hides the keyboard, uses the pair's value as
     * both keyword and search source, reloads results, then copies the keyword into the input box.
     */
    class CategoryClickListener implements View.OnClickListener {
        KeyValuePair category;

        public CategoryClickListener(KeyValuePair category) {
            this.category = category;
        }

        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The value holds the server's "name" and the key holds its "id" (see
            // handleCategoryResponse), so the search runs on the display name.
            keyword = category.getValue();
            searchCondition.setSource(keyword);
            showResults(searchCondition);
            keywordInput.setText(keyword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysearch);
        setupViews();

        // Reusing a non-empty cached list skips the network call; otherwise an empty list must
        // exist before the response arrives, because handleCategoryResponse adds to it rather than
        // creating it.
        categories = ((VMApplication)getApplication()).getRegionList();
        if (categories != null && categories.size() > 0) {
            showCategories(categories);
        }
        else {
            categories = new ArrayList<KeyValuePair>();
            requestCategories();
        }
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        findViews();
        initReceiver();
        // Must be set before any click reaches onClick or CategoryClickListener, since both
        // dereference searchCondition without a null check.
        searchCondition = new GoodsSearchCondition();
    }

    /** 查找界面各元素 */
    private void findViews() {
        inflater = LayoutInflater.from(this);

        /** 返回 */
        ((ImageButton) findViewById(R.id.ib_goodlist_back))// 搜索界面关闭按钮
                .setOnClickListener(this);

        /** 控制条 */
        volumeLine = findViewById(R.id.view_volumn_line);
        priceLine = findViewById(R.id.view_price_line);
        priceFilterText = (TextView) findViewById(R.id.tv_price_fliter);
        popularText = (TextView) findViewById(R.id.tv_sale_popular);
        priceArrowView = (ImageView) findViewById(R.id.price_up_down);
        popularLine = findViewById(R.id.view_popular_line);
        saleVolumeText = (TextView) findViewById(R.id.tv_sale_volumn);
        priceFilterLayout = (LinearLayout) findViewById(R.id.layout_price_fliter);

        controlLayout = (LinearLayout) findViewById(R.id.controllayout);
        distanceLine = findViewById(R.id.line_distance);
        saleVolumeText.setOnClickListener(this);
        popularText.setOnClickListener(this);
        priceFilterLayout.setOnClickListener(this);

        /** 搜索输入框 */
        keywordInput = (EditText) findViewById(R.id.keyword);
        // Focus is requested so the box is the keyboard's target when the delayed message below is
        // handled.
        keywordInput.setFocusable(true);
        keywordInput.setFocusableInTouchMode(true);
        keywordInput.requestFocus();
        keywordInput
                .setOnEditorActionListener(new SearchEditorActionListener(this));
        keywordInput.setOnTouchListener(keywordTouchListener);
        delayHandler.sendEmptyMessageDelayed(0, 500);

        /** 分类 */
        categoryLayout = (LinearLayout) findViewById(R.id.categorylayout);
        categoryLayoutSecond = (LinearLayout) findViewById(R.id.categorylayout1);
    }

    private void initReceiver() {
        // Registration happens during onCreate and is paired with unregisterFinishReceiver in
        // onDestroy.
        instance = this;// 保存当前实例
        finishReceiver = new ActFinishBroadCastReceiver(this);// 自定义的广播接收器
        registerFinishReceiver();// 注册广播接受者
    }

    /**
     * 显示搜索结果
     */
    void showResults(GoodsSearchCondition searchCondition) {
        // Every call swaps the category grid for the result area and builds a new fragment from
        // the current condition, so each sort or search change is shown by replacement rather than
        // by updating the old fragment.
        findViewById(R.id.fl_goodlist).setVisibility(View.VISIBLE);
        categoryLayout.setVisibility(View.GONE);
        categoryLayoutSecond.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        distanceLine.setVisibility(View.VISIBLE);

        fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FromFlag", 4);
        bundle.putSerializable("Condition", searchCondition);
        fragment.setArguments(bundle);
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.fl_goodlist, fragment);
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, at the risk of the transaction being lost if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_goodlist_back:// 返回按钮
                closeWithAnimation();
                break;
            case R.id.layout_price_fliter:// 价格排序
                // With no network, a toast is shown and the method returns before any sort flag or
                // condition field changes.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                    return;
                }
                // Clearing both other flags means the next sales or popularity tap is no longer
                // ignored.
                defaultOrder = false;
                popularSelected = false;
                priceFilterText.setTextColor(getResources().getColor(
                        R.color.blue_text));
                saleVolumeText.setTextColor(getResources().getColor(
                        R.color.enable_color));
                popularText.setTextColor(getResources().getColor(
                        R.color.enable_color));
                volumeLine.setVisibility(View.GONE);
                priceLine.setVisibility(View.GONE);
                popularLine.setVisibility(View.GONE);
                // sortAscending starts true, so the first price tap flips it to false, shows the
                // up arrow and sets orderType 1; a second tap flips it back to true, shows the
                // down arrow and sets orderType 2.
                sortAscending = !sortAscending;
                searchCondition.setOrderIndex(1);
                // Each sort change restarts paging at page 1, so results are not requested from a
                // page reached under the old order.
                searchCondition.setPageIndex(1);
                if (sortAscending) {
                    priceArrowView.setImageDrawable(getResources().getDrawable(
                            R.drawable.sort_button_price_down));
                    searchCondition.setOrderType(2);
                    showResults(searchCondition);
                }
                else {
                    priceArrowView.setImageDrawable(getResources().getDrawable(
                            R.drawable.sort_button_price_up));
                    searchCondition.setOrderType(1);
                    showResults(searchCondition);
                }
                break;
            case R.id.btn_search_good_filter_confirm:// 筛选确定按钮
                filterPopup.dismiss();
                // The current sort is kept and only paging is reset before reloading.
                searchCondition.setPageIndex(1);
                showResults(searchCondition);
                break;
            case R.id.tv_sale_volumn:// 销量排序，orderType为3
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                    return;
                }
                // defaultOrder starts true, so a sales tap does nothing until price or popularity
                // has been chosen; it then sets orderIndex 0 and orderType 3.
                if (!defaultOrder) {
                    searchCondition.setOrderIndex(0);
                    searchCondition.setOrderType(3);
                    searchCondition.setPageIndex(1);
                    searchCondition.setSource(keyword);
                    priceFilterText.setTextColor(getResources().getColor(
                            R.color.enable_color));
                    popularText.setTextColor(getResources().getColor(
                            R.color.enable_color));
                    saleVolumeText.setTextColor(getResources().getColor(
                            R.color.blue_text));
                    volumeLine.setVisibility(View.GONE);
                    priceLine.setVisibility(View.GONE);
                    popularLine.setVisibility(View.GONE);
                    priceArrowView.setImageDrawable(getResources().getDrawable(
                            R.drawable.sort_button_price_none));
                    showResults(searchCondition);
                    // Flags are updated after the reload, and popularSelected is cleared so a
                    // later popularity tap runs again.
                    defaultOrder = true;
                    popularSelected = false;
                }
                break;

            case R.id.tv_sale_popular:// 人气排序
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                    return;
                }
                // Runs only when popularity is not already the active sort, setting orderIndex 2
                // and orderType 4 and resetting the price arrow to neutral.
                if (!popularSelected) {
                    searchCondition.setOrderIndex(2);
                    searchCondition.setOrderType(4);
                    searchCondition.setPageIndex(1);
                    searchCondition.setSource(keyword);
                    priceFilterText.setTextColor(getResources().getColor(
                            R.color.enable_color));
                    popularText.setTextColor(getResources().getColor(
                            R.color.blue_text));
                    saleVolumeText.setTextColor(getResources().getColor(
                            R.color.enable_color));
                    volumeLine.setVisibility(View.GONE);
                    priceLine.setVisibility(View.GONE);
                    popularLine.setVisibility(View.GONE);
                    priceArrowView.setImageDrawable(getResources().getDrawable(
                            R.drawable.sort_button_price_none));
                    showResults(searchCondition);
                    popularSelected = true;
                    defaultOrder = false;
                }
                break;
            default:
                break;
        }
    }

    private void closeWithAnimation() {
        // finish is called first, and the slide animation then replaces the default exit
        // transition.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and closeWithAnimation then applies the
        // slide-out animation.
        super.onBackPressed();
        this.closeWithAnimation();
    }

    /** 注册接收器 */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts sent with exactly this action string reach finishReceiver.
        filter.addAction("autoActFinish");
        registerReceiver(finishReceiver, filter);
    }

    /** 解注册接收器 */
    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
        // The identity check stops a later instance's reference from being cleared when an older
        // instance is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 展示分类
     * 
     * @param categories
     */
    public void showCategories(List<KeyValuePair> categories) {
        // Buttons are laid out in rows of four: each index divisible by 4 starts a new row with
        // weightSum 4, and every button has weight 1. For example, 6 categories give rows at i=0
        // and i=4, and the second row's two buttons fill half its width.
        LinearLayout layout = new LinearLayout(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;

        // Removing old rows first keeps repeated calls from stacking duplicate grids.
        categoryLayout.removeAllViews();

        for (int i = 0; i < categories.size(); i++) {
            if (i % 4 == 0) {
                layout = new LinearLayout(this);
                layout.setWeightSum(4f);
                layout.setLayoutParams(layoutParams);
                categoryLayout.addView(layout);
            }
            Button btnCategory = new Button(this);
            btnCategory.setText(categories.get(i).getValue());
            // Width 0 with weight 1 lets the row's weightSum, not the text length, decide each
            // button's width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            btnCategory
                    .setBackgroundResource(R.drawable.search_category_rect_bg);
            btnCategory.setGravity(Gravity.CENTER);
            btnCategory.setPadding(10, 25, 0, 25);
            btnCategory.setTextColor(getResources().getColorStateList(
                    R.color.search_keyword_textcolor));
            // TruncateAt.valueOf("END") yields TruncateAt.END; together with single-line mode,
            // long names end in an ellipsis instead of wrapping.
            btnCategory.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            btnCategory.setSingleLine(true);
            btnCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            params.leftMargin = 5;
            params.rightMargin = 5;
            btnCategory.setLayoutParams(params);
            btnCategory.setOnClickListener(new CategoryClickListener(
                    categories.get(i)));
            layout.addView(btnCategory);
        }
    }

    /**
     * 请求品类列表
     */
    private void requestCategories() {
        RequestParams params = new RequestParams();
        // If building the JSON fails, the stack trace is printed and the request is still posted,
        // carrying only functionId and no body.
        try {
            JSONObject body = new JSONObject();
            body.put("queryType", "1");
            body.put("category", "2");
            params.put("body", body.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        params.put("functionId", "search");
        RequestHelper.postWithUserAgentCallback(this,
                "http://gateway.example/client", params,
                new SearchResponseHandler(this));
    }

    /**
     * 加载品类列表
     * 
     * @param data
     */
    void handleCategoryResponse(JSONObject data) {
        // A missing "code" or "data" makes getString or getJSONArray throw, which the catch turns
        // into MSG_FAILURE; a non-"0" code also posts failure, and an empty array posts MSG_EMPTY.
        try {
            String code = data.getString("code");
            JSONArray jBands = data.getJSONArray("data");
            if ("0".equals(code) && jBands != null) {
                if (jBands.length() > 0) {
                    for (int i = 0; i < jBands.length(); i++) {
                        // If an entry lacks "id" or "name", the entries already parsed stay in
                        // categories and the catch still posts MSG_FAILURE.
                        JSONObject jBand = jBands.getJSONObject(i);
                        String category = jBand.getString("id");
                        String name = jBand.getString("name");
                        KeyValuePair categoryPair = new KeyValuePair();
                        categoryPair.setKey(category);
                        categoryPair.setValue(name);
                        // Appends without clearing, so every call adds its entries after whatever
                        // the list already holds.
                        categories.add(categoryPair);
                    }
                    // Only signals success; showing the new entries is up to resultHandler.
                    resultHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                }
                else {
                    resultHandler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            }
            else {
                resultHandler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        }
        catch (Exception e) {
            // 处理异常
            e.printStackTrace();
            resultHandler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    /**
     * Field initializers run when the activity is constructed, before any method, so this handler
     * exists long before a category response can arrive.
     */
    Handler resultHandler = new SearchCacheHandler(this);
}
