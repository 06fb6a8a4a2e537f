/*
 * Shows a grid of beauty-service categories for the module number passed in the launching intent.
 * init builds the views and image options, reads the module, registers a finish receiver for
 * "autoActFinish", then requests the categories. The response goes to an AutoBeautyResponseHandler
 * bound to this activity. parseCategories builds a fresh categories list and reports the outcome
 * to handler as a MSG_ code. Tapping a cell opens SubServiceListNewActivity for that category.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ServiceProjectAdapter;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBeautyProActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {
  private RelativeLayout titleBar;
  RelativeLayout loadingLayout;
  LinearLayout failureLayout;
  RelativeLayout noDataLayout;
  /**
   * Read from the "Module" extra; the launching intent must carry extras, and a missing key gives
   * 0.
   */
  private int module;


  GridView gridView;
  ServiceProjectAdapter categoryAdapter;

  /**
   * Null until the first parse, then replaced with a new list on each parse; onItemClick indexes
   * it by grid position.
   */
  List<CarInfo> categories;
  private ActFinishBroadCastReceiver finishReceiver;
  /**
   * Shows the store placeholder drawable while loading, for an empty URI and on failure. It caches
   * in memory and on disk, decodes as RGB_565 and fades images in over 200 ms.
   */
  DisplayImageOptions displayOptions;

  ImageLoader imageLoader = ImageLoader.getInstance();
  Handler handler = new AutoBeautyHandler(this);

  private static final int MSG_SUCCESS = 1;
  static final int MSG_FAILURE = 2;
  private static final int MSG_NO_DATA = 3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auto_beauty_project);
    init();
  }

  private void init() {
    initViews();
    initDisplayOptions();
    initData();
    // Comes after initData because the request needs module.
    loadCategories();
  }

  private void initViews() {
    titleBar = (RelativeLayout) findViewById(R.id.layout_auto_beauty_titlebar);
    TextView tvTitle = (TextView) titleBar
        .findViewById(R.id.tv_title_model_text);
    ImageButton ibBack = (ImageButton) titleBar
        .findViewById(R.id.ib_title_model_back);
    tvTitle.setText("美容项目分类");
    ibBack.setOnClickListener(this);
    loadingLayout = (RelativeLayout) findViewById(R.id.layout_auto_beauty_loading);
    noDataLayout = (RelativeLayout) findViewById(R.id.layout_auto_beauty_nodata);
    failureLayout = (LinearLayout) findViewById(R.id.layout_auto_beauty_loading_failure);
    failureLayout.setOnClickListener(this);
    gridView = (GridView) findViewById(R.id.grid_auto_beauty_servicer);
    gridView.setOnItemClickListener(this);
  }

  private void initData() {
    Bundle bundle = getIntent().getExtras();
    module = bundle.getInt("Module");
    finishReceiver = new ActFinishBroadCastReceiver(this);
    registerFinishReceiver();
  }

  private void initDisplayOptions() {
    displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_store_list_icon)
        .showImageForEmptyUri(R.drawable.default_store_list_icon)
        .showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true)
        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(200)).imageScaleType(ImageScaleType.EXACTLY)
        .build();
  }


  /**
   * Sends the JSON as a "body" request parameter alongside functionId "catList"; for module 2 the
   * body is like {"queryType":"12","module":2}.
   */
  private void loadCategories() {
    RequestParams requestParams = new RequestParams();
    requestParams.put("functionId", "catList");
    JSONObject params = new JSONObject();
    try {
      params.put("queryType", "12");
      params.put("module", module);
    } catch (Exception e) {

    }
    requestParams.put("body", params.toString());
    Logger.info("info", "========检索条件====="+requestParams.toString());
    RequestHelper.postWithUserAgentCallback(this,
        "http://gateway.carservice.example/client", requestParams, new AutoBeautyResponseHandler
            (this));
  }

  void parseCategories(JSONObject response) {
    // Outcomes: code "0" with a non-empty array gives MSG_SUCCESS; code "0" with an empty array
    // gives MSG_NO_DATA; a null data field gives MSG_NO_DATA whatever the code; a non-"0" code
    // with an array, or any exception, gives MSG_FAILURE.
    try {
      String code = response.getString("code");
      JSONArray data = response.isNull("data")?null:response.getJSONArray("data");
      if ("0".equals(code) && data != null) {
        if (data != null && data.length() > 0) {
          categories = new ArrayList<CarInfo>();
          //cat_type	String	所属分类
          //jd_catid	Long	类目id

          //name	String	分类名称
          //icon	String	分类图标
          //remark	String	分类说明
          for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            String category = item.getString("cat_type");
            // cat_type and jd_catid are required, and a missing one throws into MSG_FAILURE. A
            // null name becomes "", while a null icon or remark stays null.
            long id = item.getLong("jd_catid");
            String name = item.isNull("name") ? "" : item.getString("name");
            String icon = item.isNull("icon") ? null : item.getString("icon");
            String remark = item.isNull("remark") ? null : item.getString("remark");
            CarInfo brand = new CarInfo();
            brand.setCatType(category);
            brand.setName(name);
            brand.setCatId(id);
            brand.setRemark(remark);
            brand.setIcon(icon);
            categories.add(brand);
          }
          handler.obtainMessage(MSG_SUCCESS).sendToTarget();
        } else {
          handler.obtainMessage(MSG_NO_DATA).sendToTarget();
        }

      } else {
        if (data == null) {
          Logger.info("info", "========无数据=========");
          handler.obtainMessage(MSG_NO_DATA).sendToTarget();
        } else {
          handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
      }

    } catch (Exception e) {
      Logger.info("info", "=========异常======" + e);
      handler.obtainMessage(MSG_FAILURE).sendToTarget();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // The grid position is used directly as an index into categories, which keeps the order of the
    // response array.
    CarInfo category = categories.get(position);
    // the list by CatName/CatId is SubServiceListNewActivity (SubServiceListActivity lists a maintenance combo)
    Intent listServiceer = new Intent(getApplicationContext(),
        SubServiceListNewActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("CatName", category.getName());
    bundle.putLong("CatId", category.getCatId());
    listServiceer.putExtras(bundle);
    startActivity(listServiceer);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ib_title_model_back:
        finish();
        break;
      case R.id.layout_auto_beauty_loading_failure:
        // Repeats the same request with the module read at startup.
        loadCategories();
        break;
    }
  }

  private void registerFinishReceiver() {
    IntentFilter filter = new IntentFilter();
    // Broadcasts with this action go to ActFinishBroadCastReceiver, which was created with this
    // activity.
    filter.addAction("autoActFinish");
    registerReceiver(finishReceiver, filter);
  }

  private void unregisterFinishReceiver() {
    unregisterReceiver(finishReceiver);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initData.
    unregisterFinishReceiver();
    if (imageLoader != null) {
      // ImageLoader is a process-wide singleton, so this clears cached bitmaps for every screen
      // that uses it, not just this grid.
      imageLoader.clearMemoryCache();
    }
  }

}
