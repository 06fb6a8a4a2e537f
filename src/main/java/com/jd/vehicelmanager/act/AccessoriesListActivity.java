/*
 * Shows a paged, pull-to-load list of accessory products for one category, with a title or two or
 * three tabs taken from the children of the CategoryInfo passed in the intent. init wires the
 * views, image options and intent data, then requests page 1. requestData posts the search
 * condition, and handleResponse turns a reply into PicItem rows in dataList, which backs the
 * adapter. handleResponse reports through handler messages, which refresh the adapter and switch
 * among the list, loading, failure and empty views. pageIndex, totalSize, the loading flag,
 * categoryId and condition are shared by the tabs, the refresh listener, reload and the filter
 * popup.
 */
package com.jd.vehicelmanager.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.AccessoryProductAdapter;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PicItem;
import com.jd.vehicelmanager.carttemp.AccessoriesFilterView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessoriesListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Category id of the active tab, as a string; requestData overwrites it on every request and
	 * parses it into condition.
	 */
	String categoryId;
	private String carModelId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_accessories_layout);
		init();
	}

	PullToRefreshListView listView;

	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout emptyLayout;

	private ImageView backButton;
	private TextView filterText;

	/**
	 * Only one of titleText, twoButtonLayout and threeButtonLayout is shown, chosen by the number
	 * of child categories.
	 */
	private LinearLayout twoButtonLayout;
	private LinearLayout threeButtonLayout;

	private TextView titleText;

	private Button leftButton;
	private Button rightButton;

	private Button leftButtonOfThree;
	private Button rightButtonOfThree;
	private Button middleButtonOfThree;

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		twoButtonLayout = (LinearLayout) findViewById(R.id.two_buttuon_layout);
		threeButtonLayout = (LinearLayout) findViewById(R.id.three_buttuon_layout);

		titleText = (TextView) findViewById(R.id.tv_title_model_text);

		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		
		leftButtonOfThree = (Button) findViewById(R.id.left_btn_of_three);
		rightButtonOfThree = (Button) findViewById(R.id.right_btn_of_three);
		middleButtonOfThree = (Button) findViewById(R.id.middle_btn_of_three);

		listView = (PullToRefreshListView) findViewById(R.id.list_accessories);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_order_center_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_order_center_loading_failure);
		failureLayout.setOnClickListener(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_order_center_nodata);

		backButton = (ImageView) findViewById(R.id.ib_title_model_back);
		filterText = (TextView) findViewById(R.id.filter);
		
		backButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		leftButtonOfThree.setOnClickListener(this);
		rightButtonOfThree.setOnClickListener(this);
		middleButtonOfThree.setOnClickListener(this);

		filterText.setOnClickListener(this);
	}

	private void init() {
		// Order matters: setupFromIntent needs the bound views and displayOptions to build the
		// adapter, and it sets categoryId and condition, which requestData reads.
		initViews();
		buildDisplayOptions();
		setupFromIntent();
		requestData(categoryId, pageIndex);
	}
	
	/**
	 * Parent category from the intent; its children supply the tab names and the category id that
	 * each tab requests.
	 */
	private CategoryInfo modelInfo;

	private void setupFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			modelInfo = (CategoryInfo) intent.getSerializableExtra("data");
			carModelId = intent.getStringExtra("carModleId");
		}
		// With one child only the title shows. With two or three, the first tab starts selected
		// and unclickable, so tapping the active tab sends no second request. Any other count
		// leaves the visibility of all three views unchanged.
		if (modelInfo != null && modelInfo.getChildren() != null) {
			buttonCount = modelInfo.getChildren().length;
			if (buttonCount == 1) {
				titleText.setVisibility(View.VISIBLE);
				twoButtonLayout.setVisibility(View.GONE);
				threeButtonLayout.setVisibility(View.GONE);
				titleText.setText(modelInfo.getChildren()[0].getName());
			} else if (buttonCount == 2) {
				twoButtonLayout.setVisibility(View.VISIBLE);
				threeButtonLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				
				leftButton.setText(modelInfo.getChildren()[0].getName());
				rightButton.setText(modelInfo.getChildren()[1].getName());
				leftButton.setSelected(true);
				rightButton.setSelected(false);
				leftButton.setClickable(false);
			} else if (buttonCount == 3) {
				twoButtonLayout.setVisibility(View.GONE);
				threeButtonLayout.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.GONE);
				
				leftButtonOfThree.setText(modelInfo.getChildren()[0].getName());
				middleButtonOfThree.setText(modelInfo.getChildren()[1].getName());
				rightButtonOfThree.setText(modelInfo.getChildren()[2].getName());
				leftButtonOfThree.setSelected(true);
				middleButtonOfThree.setSelected(false);
				rightButtonOfThree.setSelected(false);
				leftButtonOfThree.setClickable(false);
			}
		}
		// dataList is shared with the adapter, so handleResponse changes it in place and only
		// notifyDataSetChanged is needed afterwards.
		adapter = new AccessoryProductAdapter(this, dataList, displayOptions, imageLoader, handler);
		listView.setAdapter(adapter);
		// Only pulling from the end is enabled, and the refresh listener treats that as loading
		// the next page.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The refreshable list counts a header row before the data, so position 1 maps to
				// dataList index 0.
				PicItem data = dataList.get(position - 1);
				Intent intent = new Intent(AccessoriesListActivity.this, AccessoriesTabPage.class);
				intent.putExtra("GoodsSkuId", String.valueOf(data.getGoodsSkuId()));
				startActivity(intent);

				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});
		
		if (modelInfo != null) {
			// The first child is the tab selected at start, so its id is the starting category.
			categoryId = modelInfo.getChildren()[0].getId();
		}
		// A condition passed in the extras is used as is. Otherwise a default one is built for the
		// category and car model, with order index 0, order type 0 and page 1.
		condition = (GoodsSearchCondition)getIntent().getExtras().getSerializable("Condition");
		if (condition == null) {
			condition = new GoodsSearchCondition();
			condition.setAccyCatId(Integer.valueOf(categoryId));
			if (carModelId != null) {
				condition.setCarModelId(Integer.parseInt(carModelId));
			}
			condition.setAccyCatId(Integer.valueOf(categoryId));
			condition.setOrderIndex(0);
			condition.setOrderType(0);
			condition.setPageIndex(1);
		}
	}

	private GoodsSearchCondition condition;

	/**
	 * Restarts at page 1 with whatever category the condition now holds. Page 1 clears dataList
	 * when its reply arrives.
	 */
	public void reload() {
		pageIndex = 1;
		categoryId = String.valueOf(condition.getAccyCatId());
		requestData(categoryId, pageIndex);
	}

	/**
	 * Message codes for handler: SUCCESS shows the list, FAILURE the failure view, EMPTY the empty
	 * view; LOAD_MORE and RELOAD only refresh the list.
	 */
	public final static int MSG_FAILURE = 2;
	private final static int MSG_SUCCESS = 1;
	private final static int MSG_EMPTY = 3;

	/**
	 * loading blocks overlapping next-page pulls. totalSize is the total item count the server
	 * reports. pageIndex is the page last requested, counted from 1.
	 */
	boolean loading = false;
	int totalSize = 1;
	int pageIndex = 1;

	ArrayList<PicItem> dataList = new ArrayList<PicItem>();

	AccessoryProductAdapter adapter;
	public final static int MSG_LOAD_MORE = 4;
	public final static int MSG_RELOAD = 5;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Number of child categories; setupFromIntent uses it to choose the title or the two- or
	 * three-tab header.
	 */
	private int buttonCount = 1;

	/**
	 * 构建展示图片的选项
	 */
	private void buildDisplayOptions() {
		// Every state uses the same placeholder icon. Images are cached in memory and on disk and
		// decoded as RGB_565, which takes half the memory of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			// Any message ends the current load, so a new next-page pull is accepted afterwards.
			loading = false;
			switch (msg.what) {
				case MSG_RELOAD: {
					onLoadingSuccess();
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
					break;
				// Sent when no pages remain: it only refreshes the list, stops the spinner and
				// restores pull-from-end mode.
				case MSG_LOAD_MORE: {
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
					break;
				case MSG_SUCCESS:
					adapter.notifyDataSetChanged();
					onLoadingSuccess();
					listView.onRefreshComplete();
					break;
				case MSG_FAILURE:
					onLoadingFailure();
					listView.onRefreshComplete();
					break;
				case MSG_EMPTY:
					onLoadingEmpty();
					listView.onRefreshComplete();
					break;
				default:
					break;
			}
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			// Pulling from the end asks for the next page only while fewer rows are loaded than
			// totalSize. Example: with totalSize 25 and 20 rows loaded, page 2 is requested; with
			// 25 rows loaded, pageIndex is stepped back and MSG_LOAD_MORE just ends the spinner.
			if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
				if (!loading) {
					loading = true;
					++pageIndex;
					if (dataList.size() < totalSize) {
						requestData(categoryId, pageIndex);
					} else {
						--pageIndex;
						handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
					}
				}
			} else {
				// Any other pull mode reloads from page 1 without checking the loading flag.
				pageIndex = 1;
				requestData(categoryId, pageIndex);
			}

		}
	};

	/**
	 * A "code" of "0" means success, and any other code shows the failure view. Page 1 replaces
	 * dataList and a later page is appended to it. A missing "totalSize" counts as 1. A
	 * JSONException is only printed, so no message is sent and the current view stays.
	 */
	final void handleResponse(final JSONObject response) {
		try {
			String strCode = response.getString("code");
			JSONObject data = null;
			if (!response.isNull("data")) {
				data = response.getJSONObject("data");
			}
			if ("0".equals(strCode)) {
				if (data != null) {
					totalSize = 1;
					if (!data.isNull("totalSize")) {
						totalSize = data.getInt("totalSize");
					}
					// Page 1 is cleared before parsing, so a partial parse of it still leaves only
					// this response's items.
					if (pageIndex == 1) {
						dataList.clear();
					}
					JSONArray array = null;
					if (!data.isNull("data")) {
						array = data.getJSONArray("data");
					}
					// Only a non-empty array counts as success; a null or empty one shows the
					// empty view, whatever the page.
					if (array != null && array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							PicItem picItem = new PicItem(obj);
							dataList.add(picItem);
						}
						handler.obtainMessage(MSG_SUCCESS).sendToTarget();
					} else {
						handler.obtainMessage(MSG_EMPTY).sendToTarget();
					}

				} else {
					handler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else {
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestData(final String categoryId, int offset) {
		// The id is stored first so that later pages reuse it; a null id keeps the category
		// already held in condition.
		this.categoryId = categoryId;
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject bodyObject = new JSONObject();
		try {
			// The body carries the whole condition on every call, so any change to condition
			// applies to each later page; brand and price are sent only when non-empty.
			bodyObject.put("queryType", "20");
			if (categoryId != null) {
				condition.setAccyCatId(Integer.valueOf(categoryId));
			}
			bodyObject.put("accyCatId", condition.getAccyCatId());
			bodyObject.put("carModleId", condition.getCarModelId());
			bodyObject.put("orderIndex", condition.getOrderIndex());
			bodyObject.put("orderType", condition.getOrderType());
			bodyObject.put("pageIndex", String.valueOf(offset));
			if (!TextUtils.isEmpty(condition.getBrand())) {
				bodyObject.put("brand", condition.getBrand());
			}
			if (!TextUtils.isEmpty(condition.getPrice())) {
				bodyObject.put("price", condition.getPrice());
			}
		} catch (Exception e) {
		}
		
		params.put("functionId", "carMaintain");
		params.put("body", bodyObject.toString());

		Logger.info("info", "======paramas====" + params.toString());
		RequestHelper.post(this, "http://gateway.example/client", params, new AccessoriesListResponseHandler(this));
	}

	/**
	 * 加载出现异常
	 */
	protected void onLoadingFailure() {
		// Each of the four state methods shows exactly one of the list, loading, failure and empty
		// views.
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载结束
	 */
	protected void onLoadingSuccess() {
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载成功，并显示空数据
	 */
	protected void onLoadingEmpty() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private PopupWindow filterPopup;

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	private void showFilterPopup(final GoodsSearchCondition condition, final String carModelId) {
		// The filter view gets the same condition object, the car model id and the current brand,
		// and it is handed the popup through setWin once the window is built.
		AccessoriesFilterView filterView = new AccessoriesFilterView(AccessoriesListActivity.this, condition, carModelId, condition.getBrand());
		// A focusable popup with a translucent dark background and outside touches enabled, so a
		// tap outside dismisses it; it drops below the title bar, one pixel lower.
		filterPopup = new PopupWindow(filterView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		filterPopup.setOutsideTouchable(true);
		filterPopup.setFocusable(true);
		filterView.setWin(filterPopup);
		filterPopup.showAsDropDown(findViewById(R.id.layout_accessories_titlebar), 0, 1);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.filter:
				showFilterPopup(condition, carModelId);
				break;
			case R.id.ib_title_model_back:
				closeWithAnimation();
				break;
			case R.id.left_btn:
				// Each tab acts only while clickable, which is false for the selected tab. It
				// selects itself, frees the other tabs and requests page 1 of its child category.
				if (leftButton.isClickable()) {
					pageIndex = 1;
					leftButton.setSelected(true);
					rightButton.setSelected(false);
					leftButton.setClickable(false);
					rightButton.setClickable(true);
					requestData(modelInfo.getChildren()[0].getId(), pageIndex);
				}
				break;
			case R.id.right_btn:
				if (rightButton.isClickable()) {
					pageIndex = 1;
					leftButton.setSelected(false);
					rightButton.setSelected(true);
					leftButton.setClickable(true);
					rightButton.setClickable(false);
					requestData(modelInfo.getChildren()[1].getId(), pageIndex);
				}
				break;
			case R.id.left_btn_of_three:
				if (leftButtonOfThree.isClickable()) {
					pageIndex = 1;
					leftButtonOfThree.setSelected(true);
					middleButtonOfThree.setSelected(false);
					rightButtonOfThree.setSelected(false);
					leftButtonOfThree.setClickable(false);
					middleButtonOfThree.setClickable(true);
					rightButtonOfThree.setClickable(true);
					requestData(modelInfo.getChildren()[0].getId(), pageIndex);
				}
				break;
			case R.id.middle_btn_of_three:
				if (middleButtonOfThree.isClickable()) {
					pageIndex = 1;
					leftButtonOfThree.setSelected(false);
					middleButtonOfThree.setSelected(true);
					rightButtonOfThree.setSelected(false);
					leftButtonOfThree.setClickable(true);
					middleButtonOfThree.setClickable(false);
					rightButtonOfThree.setClickable(true);
					requestData(modelInfo.getChildren()[1].getId(), pageIndex);
				}
				break;
			case R.id.right_btn_of_three:
				if (rightButtonOfThree.isClickable()) {
					pageIndex = 1;
					leftButtonOfThree.setSelected(false);
					middleButtonOfThree.setSelected(false);
					rightButtonOfThree.setSelected(true);
					leftButtonOfThree.setClickable(true);
					middleButtonOfThree.setClickable(true);
					rightButtonOfThree.setClickable(false);
					requestData(modelInfo.getChildren()[2].getId(), pageIndex);
				}
				break;
			default: 
				break;
		}
	}
}
