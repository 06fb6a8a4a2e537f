/*
 * Shows one store's details. `init` binds the views and builds the image options, then reads the
 * incoming `ShopItem` and `catId`, and requests the store record with `functionId` "shop".
 * `parseStoreDetail` turns a JSON reply into a fresh `ShopItem` in `store` and posts `MSG_SUCCESS`
 * or `MSG_FAILURE` to `handler`. `updateUI` then copies `store` into the views. Clicks use `store`
 * to toggle the favourite, open the map screen, dial the phone, or pick the store, which is
 * broadcast as "storeinfochange". A receiver for "autoActFinish" is registered during setup and
 * removed in `onDestroy`.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import org.json.JSONObject;

/**
 * 商店详情页Activity
 */
public class StoreDetailActivity extends BaseActivity implements
        View.OnClickListener {
  /**
   * Process-wide loader instance, so it shares caches with the other screens that use it.
   */
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private TextView ratingLevel;
  private TextView storeName;
  private ImageView storeIcon;
  private RatingBar ratingBar;
  private ImageView collectionIcon;
  private TextView address;
  private TextView phoneNum;
  private TextView workStation;
  private TextView serviceTime;
  private Button selectButton;
  private ActFinishBroadCastReceiver finishReceiver;
  /**
   * Store passed in by the caller; only its shop id and cat type are read, to build the request.
   */
  private ShopItem storeInfo;
  private DisplayImageOptions displayOptions;
  private LocalDataDao favoriteDao;
  /**
   * Store built from the server reply; it stays null until a successful parse, so the favourite
   * and phone clicks depend on it.
   */
  private ShopItem store;

  private long catId;

  private static final int MSG_SUCCESS = 1;
  static final int MSG_FAILURE = 2;
  private static final int MSG_EXTRA = 3;
  RelativeLayout loadingLayout;
  LinearLayout loadingFailureLayout;
  RelativeLayout noDataLayout;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_store_detail);
    init();
  }

  private void init() {
    findViews();
    buildDisplayOptions();
    // `readIntent` must run before `loadStoreDetail`, because the request is built from
    // `storeInfo` and `catId`.
    readIntent();
    loadStoreDetail();

    StatService.onEvent(this, "storeintro", "用户进入商家详情页", 1);
  }


  private void findViews() {

    loadingLayout = (RelativeLayout) findViewById(R.id.layout_store_detail_loading);
    loadingFailureLayout =
        (LinearLayout) findViewById(R.id.layout_store_detail_loading_failure);
    // Tapping the failure area sends the request again (see the `onClick` case).
    loadingFailureLayout.setOnClickListener(this);
    noDataLayout = (RelativeLayout) findViewById(R.id.layout_store_detail_nodata);
    selectButton = (Button) this.findViewById(R.id.btn_sele_store);
    selectButton.setOnClickListener(this);
    ratingLevel = (TextView) this.findViewById(R.id.tv_rating_level);
    storeName = (TextView) this.findViewById(R.id.tv_store_name);
    storeIcon = (ImageView) this.findViewById(R.id.iv_store_icon_list);
    ratingBar = (RatingBar) this.findViewById(R.id.ratbar_store_detail);
    collectionIcon = (ImageView) this.findViewById(R.id.iv_store_collection);
    collectionIcon.setOnClickListener(this);
    workStation =
        (TextView) this.findViewById(R.id.tv_store_detail_work_station);
    address = (TextView) this.findViewById(R.id.tv_store_detail_address);
    address.setOnClickListener(this);
    phoneNum = (TextView) this.findViewById(R.id.tv_store_detail_phonenum);
    phoneNum.setOnClickListener(this);
    serviceTime =
        (TextView) this.findViewById(R.id.tv_store_detail_service_time);
    storeIcon.setOnClickListener(this);
  }



  private void readIntent() {
    favoriteDao = new LocalDataDao(this); // 收藏功能需要
    // The intent must carry extras; `getLong` falls back to 0 when "catId" is absent.
    catId = getIntent().getExtras().getLong("catId");
    storeInfo =
        (ShopItem) getIntent().getExtras().getSerializable("StoreInfo");
    finishReceiver = new ActFinishBroadCastReceiver(this);
    // Paired with `unregisterFinishReceiver` in `onDestroy`, so each screen instance registers
    // exactly once.
    registerFinishReceiver();
  }


  private void buildDisplayOptions() {
    // The default store icon covers the loading, empty-URI and failed cases. Caching is disk-only,
    // and RGB_565 uses 2 bytes per pixel instead of 4. Corners are rounded by 1 px and the image
    // is scaled exactly to the view.
    displayOptions =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_store_list_icon)
            .showImageForEmptyUri(R.drawable.default_store_list_icon)
            .showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1))
            .imageScaleType(ImageScaleType.EXACTLY).build();
  }


  /**
   * 加载商店信息
   */
  private void loadStoreDetail() {

    RequestParams params = new RequestParams();
    params.put("functionId", "shop");
    JSONObject shopObj = new JSONObject();
    try {
      shopObj.put("shopId", storeInfo.getShopId());
      shopObj.put("catType", storeInfo.getCatType());
      // `catId` goes out as a string, e.g. 7 becomes "7"; `queryType` is always "20".
      shopObj.put("catId", catId + "");
      shopObj.put("queryType", "20");
    } catch (Exception e) {
    }
    params.put("body", shopObj.toString());
    params.put("uuid", DeviceUtil.getUuid(this));
    // The reply is handled by `StoreDetailHttpHandler`, which gets this activity.
    RequestHelper.request(this, "http://gateway.example/client", params,
        new StoreDetailHttpHandler(this));
  }


  /**
   * 解析json
   * 
   * @param res
   */
  protected void parseStoreDetail(JSONObject res) {
    try {

      // A new `ShopItem` is made on every parse, so a retry replaces the earlier result instead of
      // merging into it.
      store = new ShopItem();
      String code = res.getString("code");
      JSONObject data =
          (res.isNull("data")) ? null : res.getJSONObject("data");

      // Success needs code "0" and a non-null `data`. Any other code, or null data, falls through
      // to `MSG_FAILURE`.
      if ("0".equals(code)) {

        if (data != null) {
          JSONObject storeObject = data.getJSONObject("sShopInfo");
          int jd_shopid = storeObject.getInt("jd_shopid");
          String store_name = storeObject.getString("name");
          // Missing province, city or area codes become 0 rather than failing the parse.
          long provinceCode =
              (storeObject.isNull("province_code")) ? 0 : storeObject
                  .getLong("province_code");
          long cityCode =
              (storeObject.isNull("city_code")) ? 0 : storeObject
                  .getLong("city_code");
          long areaCode =
              (storeObject.isNull("area_code")) ? 0 : storeObject
                  .getLong("area_code");
          // These keys are required; `getString` throws when one is absent, and the catch below
          // turns that into `MSG_FAILURE`.
          String jd_dealer = storeObject.getString("jd_dealerid");
          String dealer_name = storeObject.getString("dealer_name");
          String address = storeObject.getString("address");
          String phone = storeObject.getString("telephone");
          String local = (storeObject.isNull("maps")) ? null : storeObject.getString("maps");

          if (local != null) {

            // `maps` holds "latitude,longitude": "39.9,116.4" gives latitude 39.9 and longitude
            // 116.4. A value without a comma throws and ends in `MSG_FAILURE`.
            String newStr[] = local.split(",");
            double longitude = Double.parseDouble(newStr[1]);
            double latitude = Double.parseDouble(newStr[0]);

            store.setLongitude(longitude);
            store.setLatitude(latitude);
          }

          // `praise` arrives as text, e.g. "4.5" becomes 4.5f, which feeds both the rating bar and
          // the rating label.
          float praise = Float.parseFloat(storeObject.getString("praise"));

          String pic_addr = storeObject.getString("images");

          // A missing value shows "暂无"; `worker` and `work_station` below get the same default.
          String businessHours = storeObject.isNull("businessHours") ? "暂无"
              : storeObject.getString("businessHours");

          String drivingDis = storeObject.getString("drivingDis");

          // A null `catType` is parsed from "-1000", so absence is stored as -1000.
          Integer catType = Integer.parseInt(storeObject.isNull("catType") ? "-1000"
              : storeObject.getString("catType"));


          String worker = storeObject.isNull("worker") ? "暂无"
              : storeObject.getString("worker");
          String workStation = storeObject.isNull("work_station") ? "暂无"
              : storeObject.getString("work_station");

          Log.d("pic_addr", pic_addr);

          store.setProvinceCode(Long.valueOf(provinceCode));
          store.setCityCode(Long.valueOf(cityCode));
          store.setAreaCode(Long.valueOf(areaCode));
          store.setShopId(jd_shopid);
          store.setName(store_name);
          store.setAddress(address);
          store.setTelephone(phone);
          store.setMaps(local);
          store.setPraise(praise);
          // The reply only names the image file; the size-prefixed host path is prepended here.
          store.setImageUrl("http://img.example/car/s200x200_" + pic_addr);
          store.setDealerId(jd_dealer);
          store.setDealerName(dealer_name);
          store.setDrivingDistance(drivingDis);
          store.setWorker(worker);
          store.setWorkStation(workStation);
          store.setCatType(catType);

          store.setBusinessHours(businessHours);

          // 成功
          handler.obtainMessage(MSG_SUCCESS).sendToTarget();

          // Returning here keeps the success path from also posting `MSG_FAILURE`.
          return;
        }
      }

      // 失败
      handler.obtainMessage(MSG_FAILURE).sendToTarget();


    } catch (Exception e) {
      Logger.info("info", "=========解析异常======" + e);
      handler.obtainMessage(MSG_FAILURE).sendToTarget();
    }
  }

  /**
   * Built when the activity is constructed, so it exists before any reply can arrive.
   */
  Handler handler = new StoreDetailHandler(this);


  /**
   * 刷新界面数据
   */
  final void updateUI() {

    collectionIcon.setVisibility(android.view.View.VISIBLE);


    imageLoader.displayImage(store.getImageUrl(), storeIcon, displayOptions);

    // Favourites are keyed by the shop id as a string, e.g. 1234 becomes "1234". The icon shows
    // the saved state at this moment.
    if (favoriteDao.hasCollection(store.getShopId() + "")) {
      collectionIcon.setBackgroundDrawable(getResources().getDrawable(
          R.drawable.collection_success));
    } else {
      collectionIcon.setBackgroundDrawable(getResources().getDrawable(
          R.drawable.collection_before));
    }

    storeName.setText(store.getName());

    ratingBar.setRating(store.getPraise());



    address.setText(store.getAddress());
    phoneNum.setText("联系电话：" + store.getTelephone());
    serviceTime.setText("营业时间：" + store.getBusinessHours());
    workStation.setText("工位数：" + store.getWorkStation());
    // Shows the same praise value as text, e.g. 4.5f becomes "4.5".
    ratingLevel.setText(String.valueOf(store.getPraise()));
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ib_store_detail_back: {
        closeWithAnimation();
      }
      break;
      case R.id.iv_store_collection: {
        // Toggles the favourite: a saved shop is deleted, otherwise the whole `store` is saved.
        // The icon switches to match in both branches.
        if (favoriteDao.hasCollection(store.getShopId() + "")) {
          // 取消收藏
          favoriteDao.deleteCollection(store.getShopId() + "");
          ToastUtil.showToast(getApplicationContext(), "取消收藏");
          collectionIcon.setBackgroundDrawable(getResources().getDrawable(
              R.drawable.collection_before));
        } else {
          // 加入收藏时，向百度统计发送事件
          StatService.onEvent(this, "collectstore", "用户收藏商家", 1);
          favoriteDao.saveCollection(store);
          ToastUtil.showToast(getApplicationContext(), "收藏成功");
          collectionIcon.setBackgroundDrawable(getResources().getDrawable(
              R.drawable.collection_success));
        }
      }
      break;
      case R.id.layout_store_detail_loading_failure: {
        loadStoreDetail();
      }
      break;
      case R.id.tv_store_detail_address: {
        // Opens the map screen only with a network connection, passing `store` under "StoreInfo",
        // the same key this screen reads.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
          Intent intent =
              new Intent(getApplicationContext(), StoreLBSActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("StoreInfo", store);
          intent.putExtras(bundle);
          startActivity(intent);
          overridePendingTransition(R.anim.slide_in_from_right,
              R.anim.slide_out_to_left);
        } else {
          ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
        }
      }
      break;
      case R.id.tv_store_detail_phonenum: {
        try {
          // Dials only when there is a non-empty number. `ACTION_DIAL` opens the dialer with
          // "tel:" plus the number but does not place the call.
          if(store.getTelephone()!=null && !"".equals(store.getTelephone())){
          Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + store.getTelephone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
          
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      break;
      // Selecting the store broadcasts it as "StoreEntity" with action "storeinfochange". It then
      // closes the store list, if it is open, and this screen.
      case R.id.btn_sele_store: {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("StoreEntity", store);
        intent.putExtras(bundle);
        intent.setAction("storeinfochange");
        sendBroadcast(intent);
        if (StoreListActivity.current != null) {
          StoreListActivity.current.finish();
        }
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
      }
      break;
      default:
      break;
    }
  }



  /**
   * Closes this screen with a left-to-right slide.
   */
  private void closeWithAnimation() {
    finish();
    overridePendingTransition(R.anim.slide_in_from_left,
        R.anim.slide_out_to_right);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    closeWithAnimation();
  }


  /**
   * The receiver only reacts to the "autoActFinish" action.
   */
  private void registerFinishReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("autoActFinish");
    registerReceiver(finishReceiver, intentFilter);
  }

  private void unregisterFinishReceiver() {
    unregisterReceiver(finishReceiver);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Must match the registration in `readIntent`; unregistering a receiver that was never
    // registered throws `IllegalArgumentException`.
    unregisterFinishReceiver();
  }

}
