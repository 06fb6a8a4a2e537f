/*
 * Shows a shop's customer reviews: it reads the shop from the launching intent, requests one page
 * of reviews from the gateway, and turns the JSON reply into VehicleDetail3 rows plus rating
 * averages. onCreate must run initImageOptions and findViews before initData, because initData
 * hands imageOptions to the adapter and reads the list view. parseComments appends each page to
 * the comments list that was passed to the adapter, and stores the totals and averages in fields.
 * It then posts a success, empty or failure code to handler. updateRatings writes the stored
 * averages into the header views.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInfoCommentList extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    PullToRefreshListView listView;

    View loadingView;
    View noDataView;
    View failureView;

    private TextView emptyTipText;

    /**
     * Message codes that parseComments posts to handler: 1 after a page with at least one review,
     * 3 when the reply is valid but holds no reviews, 2 on a non-"0" code or any parse error.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    static final int MSG_LOAD_FAILURE = 2;
    private static final int MSG_LOAD_EMPTY = 3;

    private RatingBar ratingBar;
    private TextView environmentText;
    private TextView serviceText;
    private TextView skillText;

    /**
     * Built in initData around the comments list, so the adapter holds that same list object.
     */
    com.jd.vehicelmanager.adapter.ShopCommentAdapter adapter;

    /**
     * parseComments only appends to this list, so each new page adds rows after the earlier ones.
     */
    private List<com.jd.vehicelmanager.bean.VehicleDetail3> comments; // 评论list

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private com.jd.vehicelmanager.bean.ShopItem storeEntity;

    /**
     * pageIndex starts at 1, matching the first call requestComments(1); totalSize holds the value
     * last read from the reply's totalSize.
     */
    int pageIndex = 1;
    int totalSize = 1;

    boolean loading = false;

    /**
     * Created during construction, so it exists before any request reply can post a message to it.
     */
    Handler handler = new ShopInfoCommentHandler(this);

    /**
     * Overwritten by every successful parse, so they reflect the newest reply; they stay 0 until
     * then, and updateRatings shows them as whole numbers.
     */
    private int avgRating = 0; // 平均等级
    private int environmentAvg; // 车店环境
    private int skillAvg; // 服务技能
    private int serviceAvg; // 服务态度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopinfo_comment);

        initImageOptions();

        findViews();

        initData();
    }

    /**
     * Reviewer images use one placeholder for loading, empty URL and failure. They are cached in
     * memory and on disk, decoded as RGB_565 and shown without a fade.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_store_list_icon)
                .showImageForEmptyUri(R.drawable.default_store_list_icon)
                .showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    // 更新评价信息
    final void updateRatings() {

        // setRating takes a float, but the average is an int, so only whole stars show; for
        // example, avg 4 fills four stars.
        ratingBar.setRating(this.avgRating);

        environmentText.setText("门店环境: " + this.environmentAvg);
        serviceText.setText("服务态度: " + this.serviceAvg);
        skillText.setText("服务质量: " + this.skillAvg);

    }

    /**
     * Posts one page request. The parameter shadows the pageIndex field, so the field is not
     * changed here. The body asks for page pageIndex, 10 rows long, of storeEntity's shop, and the
     * reply goes to ShopInfoCommentHttpHandler.
     */
    void requestComments(final int pageIndex) {

        RequestParams params = DeviceUtil.buildCommonParams(this);
        params.put("functionId", "newShop");

        JSONObject json = new JSONObject();

        try {

            json.put("jd_shopid", storeEntity.getShopId());
            json.put("pageIndex", pageIndex);
            // pageSize and queryType are sent as the strings "10" and "70", not as JSON numbers.
            json.put("pageSize", "10");
            json.put("queryType", "70");

        } catch (Exception e) {

        }

        // The JSON travels as one string in the form field body, next to the common device
        // parameters from buildCommonParams.
        params.put("body", json.toString());

        RequestHelper.postWithUserAgentCallback(this, "http://gateway.example/client", params,
                new ShopInfoCommentHttpHandler(this));

    }

    private void initData() {

        Intent i = getIntent();

        Bundle data = i.getExtras();

        // The launching intent must carry a ShopItem under storeEntity, since requestComments
        // reads its shop id.
        storeEntity = (com.jd.vehicelmanager.bean.ShopItem) data.get("storeEntity");

        // The list is created before the adapter, so the adapter and parseComments work on the
        // same object.
        comments = new ArrayList<com.jd.vehicelmanager.bean.VehicleDetail3>();

        ListView listViewActual = listView.getRefreshableView();

        adapter = new com.jd.vehicelmanager.adapter.ShopCommentAdapter(this, comments, imageOptions,
                imageLoader);

        listViewActual.setAdapter(adapter);

        listViewActual.setOnItemClickListener(this);

        // Only the first page is requested here; any later page needs another requestComments
        // call.
        requestComments(1);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when findViews
     * attaches it.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new ShopInfoCommentRefreshListener(this);

    /**
     * The reply must have code "0" and a non-null data object, or MSG_LOAD_FAILURE is sent. getInt
     * throws if totalSize or any average is missing, which lands in the catch and also posts
     * failure.
     */
    void parseComments(JSONObject rootObj) {

        try {

            String code = rootObj.getString("code");

            JSONObject dataObj = rootObj.isNull("data") ? null : rootObj
                    .getJSONObject("data");

            if ("0".equals(code) && dataObj != null) {

                this.totalSize = dataObj.getInt("totalSize");

                // ================ total avgRates===================
                this.avgRating = dataObj.getInt("avg");
                this.environmentAvg = dataObj.getInt("environment_avg");
                this.skillAvg = dataObj.getInt("skill_avg");
                this.serviceAvg = dataObj.getInt("service_avg");

                // A missing or null shopAppraiseList behaves like an empty one: the loop runs zero
                // times and MSG_LOAD_EMPTY is sent.
                JSONArray listArray = dataObj.isNull("shopAppraiseList") ? null
                        : dataObj.getJSONArray("shopAppraiseList");

                // Each entry becomes one row. Absent or null text fields become null, and absent
                // scores become 0. If entry 3 of 5 fails to parse, entries 1 and 2 stay in
                // comments while failure is posted.
                for (int i = 0; listArray != null && i < listArray.length(); i++) {

                    JSONObject item = listArray.getJSONObject(i);

                    com.jd.vehicelmanager.bean.VehicleDetail3 comment = new com.jd.vehicelmanager.bean.VehicleDetail3();

                    String content = item.isNull("content") ? null : item
                            .getString("content");

                    String time = item.isNull("time") ? null : item
                            .getString("time");

                    String pin = item.isNull("pin") ? null : item
                            .getString("pin");

                    String image = item.isNull("image") ? null : item
                            .getString("image");

                    String shopId = item.isNull("jd_shopid") ? null : item
                            .getString("jd_shopid");

                    int environment = item.isNull("environment") ? 0 : item
                            .getInt("environment");

                    int service = item.isNull("service") ? 0 : item
                            .getInt("service");

                    int skill = item.isNull("skill") ? 0 : item.getInt("skill");

                    comment.setContent(content);
                    comment.setEnvironment(environment);
                    comment.setImage(image);
                    comment.setShopId(shopId);
                    comment.setService(service);
                    comment.setSkill(skill);
                    comment.setTime(time);
                    comment.setPin(pin);
                    // Appends and never clears, so pages accumulate: two pages of 10 give 20 rows.
                    comments.add(comment);
                }

                // Emptiness is judged by this page alone, so a page with no entries sends
                // MSG_LOAD_EMPTY even when earlier pages added rows.
                if (listArray != null && listArray.length() > 0) {

                    handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();

                } else {

                    handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
                }

            }  else {
             handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
       }

        } catch (Exception e) {

            Logger.info("info", "====异常====" + e);

            handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();

        }
    }

    private void findViews() {

        loadingView = findViewById(R.id.layout_order_center_loading);
        failureView = findViewById(R.id.layout_order_center_loading_failure);
        noDataView = findViewById(R.id.layout_order_center_loading_nodata);

        TextView titleText = (TextView) findViewById(R.id.tv_title_model_text);

        emptyTipText = (TextView) findViewById(R.id.tv_nodata_tip);

        titleText.setText("评价");

        ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);

        backButton.setOnClickListener(this);

        ratingBar = (RatingBar) findViewById(R.id.ratingbar);

        environmentText = (TextView) findViewById(R.id.environment);
        serviceText = (TextView) findViewById(R.id.service);
        skillText = (TextView) findViewById(R.id.skill);

        listView = (PullToRefreshListView) findViewById(R.id.list_comment);

        // With PULL_FROM_END, only pulling up at the bottom of the list triggers refreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setOnRefreshListener(refreshListener);

        emptyTipText.setText("暂无评论");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ib_title_model_back:
                closePage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // closePage runs after super, so its slide transition is still applied.
        super.onBackPressed();
        closePage();
    }

    /**
     * close this page
     */
    private void closePage() {
        // overridePendingTransition is called right after finish, so the page leaves with the
        // left-in, right-out slide.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

}
