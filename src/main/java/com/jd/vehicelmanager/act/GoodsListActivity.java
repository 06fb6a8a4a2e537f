/*
 * Shows a filtered list of car goods: it builds a GoodsSearchCondition from the launching intent
 * and hands it to a GoodListFragment that replaces the fl_goodlist container. The FromWhere extra
 * picks the mode. Accessory categories and spec searches build the condition at once. The default
 * tyre mode first posts a carMaintain request, parses the front and rear tyre models, and builds
 * the condition in the handler on success. The sort tabs, tyre radio buttons and onNewIntent
 * change or replace the shared goodsCondition and call loadGoodsFragment again, while the filter
 * tabs hand it to a FilterPopupView. A finish broadcast receiver and the static instance are set
 * up in initData and released in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.FilterPopupView;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.fragment.GoodListFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 筛选之后的车品列表
 * 
 */
public class GoodsListActivity extends BaseActivity implements OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Points at the most recently initialised activity; onDestroy clears it only while it still
	 * refers to that same activity.
	 */
	public static GoodsListActivity instance = null;
	/**
	 * Codes posted to handler: success after a tyre reply parses with code "0" and a data object,
	 * failure on network error, a non-zero code or a parse exception.
	 */
	private final static int MSG_LOAD_SUCCESS = 1;
	final static int MSG_LOAD_FAILURE = 2;
	private final static int MSG_EXTRA = 3;

	private View tyrePromptView;
	private Button filterConfirmButton;
	private LayoutInflater inflater;
	private FragmentTransaction transaction;
	private SGridView firstSpecGridView, specGridView;
	/**
	 * 轮胎型号弹窗中的型号文本
	 */
	private TextView tyreNumText;

	/**
	 * 轮胎类型选择栏
	 */
	private LinearLayout tyreTypeSelector, tyreTypeSelectorThree;

	/**
	 * 筛选弹窗
	 */
	private PopupWindow filterPopup;

	/**
	 * Static copy of the tyre model shown in tyreNumText, rewritten every time the text is set
	 * from frontTyre or rearTyre.
	 */
	public static String selectedTyreModel;
	/**
	 * modelId：车型ID
	 */
	String frontTyre, rearTyre, tyreSpecs, modelId;
	/**
	 * 轮胎规格信息
	 */
	private CategoryInfo tyreSpecInfo;

	/**
	 * 配件类别ID
	 */
	int selectedTyreId;
	/**
	 * 车品列表页的来源，如CommonGoods、moreAccessories、tyreWithSpecs
	 */
	String fromWhere;
	/**
	 * 全部品牌标签
	 */
	String allBrandsLabel = "全部品牌";
	/**
	 * 不限标签
	 */
	String unlimitedLabel = "不限";

	private TextView searchKeyword;
	private LinearLayout searchLayout;
	ImageView tyreIcon;
	private ImageView priceSortIcon;
	TextView brandFilterText, saleVolumnText, saleFilterText;
	private TextView titleText, priceFilterText;

	private View volumnLine, priceLine, popularLine;
	/**
	 * 价格排序方向，每次点击价格排序时切换
	 */
	private boolean priceAscending = true;
	/**
	 * 当前是否为销量排序
	 */
	private boolean priceSortOff = true;
	/**
	 * 热门筛选是否选中
	 */
	private boolean popularSortOn = false;
	/**
	 * 价格筛选按钮
	 */
	LinearLayout priceFilterLayout;
	/**
	 * 轮胎提示弹窗、轮胎型号弹窗
	 */
	private PopupWindow tyrePromptPopup, tyreNumPopup;

	/**
	 * 轮胎类型
	 */
	private RadioButton radioPreTyre, radioBehindTyre, radioPreTyreThree,
			radioMidTyreThree, radioBehindTyreThree;
	/**
	 * 接收广播，实现关闭Activity，参见ActFinishBroadCastReceiver.java
	 * 
	 */
	private ActFinishBroadCastReceiver finishReceiver = null;
	/**
	 * 品牌筛选列表
	 */
	private List<CompilePropertyEntity> brandList = null;
	/**
	 * 筛选适配器
	 */
	com.jd.vehicelmanager.adapter.BrandListAdapter categoryAdapter;
	com.jd.vehicelmanager.adapter.LoggingBrandListAdapter brandAdapter;
	/**
	 * 多维度筛选项
	 */
	List<TimedRecord> firstFilterItems = null, secondFilterItems = null;
	/**
	 * 查询条件
	 */
	GoodsSearchCondition goodsCondition;
	/**
	 * 应用配置
	 */
	PreferencesHelper appConfig;

	AdapterView.OnItemClickListener firstSpecItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};

	AdapterView.OnItemClickListener specItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasparking);
		setupContent();
	}

	/**
	 * initViews must run before initData, because initData writes to titleText, and both must run
	 * before the mode checks, which read fromWhere, modelId and tyreSpecs.
	 */
	private void setupContent() {
		initViews();
		initData();

		// fromWhere defaults to an empty string in initData, so an intent without FromWhere falls
		// through to the tyre-request branch.
		if (fromWhere != null
				&& (fromWhere.equals("CommonGoods") || fromWhere
						.equals("moreAccessories"))) {
			// The category arrives as a long extra and is narrowed to int for setAccyCatId.
			selectedTyreId = (int) getIntent().getExtras().getLong("CataId");

			goodsCondition = new GoodsSearchCondition();
			goodsCondition.setAccyCatId(selectedTyreId);
			// modelId defaults to "0", so a missing ModelId extra yields car model 0 rather than a
			// parse failure.
			goodsCondition.setCarModelId(Integer.parseInt(modelId));
			goodsCondition.setOrderIndex(0);
			goodsCondition.setOrderType(0);
			goodsCondition.setPageIndex(1);

			goodsCondition.setBrand("");
			goodsCondition.setPrice("");
			goodsCondition.setQueryProperties("");
			goodsCondition.setFilter("");

			loadGoodsFragment(goodsCondition);
		} else if (fromWhere.equals("tyreWithSpecs")) {
			// Spec searches show the search bar with the spec text instead of the title and query
			// by channel; language "3" is the same value the sales tab later restores.
			searchLayout.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			searchKeyword.setText(tyreSpecs);

			goodsCondition = new GoodsSearchCondition();
			goodsCondition.setChannel(tyreSpecs);
			goodsCondition.setPageIndex(1);
			goodsCondition.setLanguage("3");

			goodsCondition.setBrand("");
			goodsCondition.setVersion("");
			goodsCondition.setCategory("");
			loadGoodsFragment(goodsCondition);
		} else {
			// Default tyre mode: no list is loaded here, and the fragment is created only when
			// handler receives MSG_LOAD_SUCCESS.
			initTyreNumPopup();
			requestTyreInfo();
		}

		// The number of categories in the serialized "data" extra chooses the header, whatever the
		// mode: one shows its name as the title, two use the two-button selector, three use the
		// three-button selector. Any other count leaves the visibilities unchanged.
		if (tyreSpecInfo != null && tyreSpecInfo.getCategories() != null) {
			specCount = tyreSpecInfo.getCategories().length;
			if (specCount == 1) {
				tyreTypeSelector.setVisibility(View.GONE);
				tyreTypeSelectorThree.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(tyreSpecInfo.getCategories()[0].getName());
			} else if (specCount == 2) {
				tyreTypeSelector.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.GONE);
				tyreTypeSelectorThree.setVisibility(View.GONE);
				radioPreTyre.setText(tyreSpecInfo.getCategories()[0].getName());
				radioBehindTyre.setText(tyreSpecInfo.getCategories()[1].getName());
			} else if (specCount == 3) {
				tyreTypeSelector.setVisibility(View.GONE);
				tyreTypeSelectorThree.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.GONE);
				radioPreTyreThree.setText(tyreSpecInfo.getCategories()[0].getName());
				radioMidTyreThree.setText(tyreSpecInfo.getCategories()[1].getName());
				radioBehindTyreThree.setText(tyreSpecInfo.getCategories()[2]
						.getName());
			}
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleText = (TextView) findViewById(R.id.tv_goodlist_title);

		ImageButton backButton = (ImageButton) findViewById(R.id.ib_goodlist_back);
		backButton.setOnClickListener(this);

		tyreIcon = (ImageView) findViewById(R.id.iv_popup_tyre);
		tyreIcon.setOnClickListener(this);

		tyreTypeSelector = (LinearLayout) findViewById(R.id.layout_tyre_type_selector);
		tyreTypeSelectorThree = (LinearLayout) findViewById(R.id.layout_tyre_type_selector_three);
		radioPreTyre = (RadioButton) findViewById(R.id.radio_pre_tyre);
		radioBehindTyre = (RadioButton) findViewById(R.id.radio_behind_tyre);
		radioPreTyreThree = (RadioButton) findViewById(R.id.radio_pre_tyre_three);
		radioMidTyreThree = (RadioButton) findViewById(R.id.radio_mid_tyre_three);
		radioBehindTyreThree = (RadioButton) findViewById(R.id.radio_behind_tyre_three);
		radioPreTyre.setOnCheckedChangeListener(this);
		radioBehindTyre.setOnCheckedChangeListener(this);
		radioPreTyreThree.setOnCheckedChangeListener(this);
		radioMidTyreThree.setOnCheckedChangeListener(this);
		radioBehindTyreThree.setOnCheckedChangeListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.layout_search);
		searchKeyword = (TextView) findViewById(R.id.tv_search_keyword);
		searchLayout.setOnClickListener(this);

		volumnLine = findViewById(R.id.view_volumn_line);
		priceLine = findViewById(R.id.view_price_line);
		popularLine = findViewById(R.id.view_popular_line);

		saleVolumnText = (TextView) findViewById(R.id.tv_sale_volumn);
		priceFilterLayout = (LinearLayout) findViewById(R.id.layout_price_fliter);
		priceFilterText = (TextView) findViewById(R.id.tv_price_fliter);
		priceSortIcon = (ImageView) findViewById(R.id.price_up_down);
		brandFilterText = (TextView) findViewById(R.id.tv_brand_fliter);
		saleFilterText = (TextView) findViewById(R.id.tv_sale_filter);
		saleVolumnText.setOnClickListener(this);
		saleFilterText.setOnClickListener(this);
		priceFilterLayout.setOnClickListener(this);
		brandFilterText.setOnClickListener(this);
	}

	/**
	 * Reads the launch extras and creates the empty brand and filter lists. It also registers the
	 * finish receiver, which onDestroy unregisters.
	 */
	private void initData() {
		instance = this;
		appConfig = new PreferencesHelper(getApplicationContext(),
				"app_use_config");
		// Null unless the launcher passed a CategoryInfo, and parseTyreInfo and onCheckedChanged
		// branch on that null.
		tyreSpecInfo = (CategoryInfo) getIntent().getSerializableExtra("data");

		modelId = getIntent().getExtras().getString("ModelId", "0");
		fromWhere = getIntent().getExtras().getString("FromWhere", "");
		tyreSpecs = getIntent().getExtras().getString("tyreSpecs", "");
		if ("CommonGoods".equals(fromWhere)) {
			titleText.setText("选择配件");
		}
		brandList = new ArrayList<CompilePropertyEntity>();
		firstFilterItems = new ArrayList<TimedRecord>();
		secondFilterItems = new ArrayList<TimedRecord>();

		// Register receiver
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
	}
    
	/**
	 * Runs when the activity is brought back with a new intent; the "Condition" extra replaces the
	 * current search condition entirely before the list is reloaded.
	 */
	@Override      
    protected void onNewIntent(Intent intent) {      
        super.onNewIntent(intent);      
       Logger.info("info", "=======onNewIntent=====");
        goodsCondition = (GoodsSearchCondition) intent.getExtras().getSerializable("Condition");
        Logger.info("info", "=======goodlist  =condition=======" + goodsCondition.toString()); 
        loadGoodsFragment(goodsCondition);
       } 

	/**
	 * 初始化轮胎规格提示弹窗
	 */
	private void initTyrePromptPopup() {
		tyrePromptView = inflater.inflate(R.layout.popup_tyre_prompt, null);
		tyrePromptPopup = new PopupWindow(tyrePromptView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		tyrePromptPopup.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#b0000000")));
		tyrePromptPopup.setOutsideTouchable(true);
		tyrePromptPopup.setFocusable(true);
		tyrePromptPopup.update();
	}

	/**
	 * 初始化轮胎型号弹窗
	 */
	private void initTyreNumPopup() {
		// The popup's logo view uses this activity as click listener, so tapping it reaches the
		// iv_tyre_logo case in onClick, which dismisses the popup.
		View tyreNumView = inflater.inflate(R.layout.popup_tyre_type_num, null);
		ImageView tyreLogo = (ImageView) tyreNumView
				.findViewById(R.id.iv_tyre_logo);
		tyreLogo.setOnClickListener(this);
		tyreNumText = (TextView) tyreNumView
				.findViewById(R.id.tv_popup_tyre_type_num);
		tyreNumPopup = new PopupWindow(tyreNumView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tyreNumPopup.setBackgroundDrawable(new ColorDrawable(0));
		tyreNumPopup
				.setAnimationStyle(R.style.PopMenuAnimation);
		// The tyre icon is hidden while the popup is open and shown again here, so the icon and
		// the popup are never visible together.
		tyreNumPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				tyreIcon.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Places the popup's top-left corner at the clicked view's screen position. Focus and
	 * outside-touch are set after showing and then applied by update().
	 */
	private void showTyreNumPopup(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		tyreNumPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
		tyreNumPopup.setFocusable(true);
		tyreNumPopup.setOutsideTouchable(true);
		tyreNumPopup.update();
	}

	/**
	 * Every call builds a fresh GoodListFragment with the condition and source in its arguments
	 * and replaces whatever fragment is in fl_goodlist. Reloading therefore always starts a new
	 * fragment rather than refreshing the old one.
	 */
	private void loadGoodsFragment(final GoodsSearchCondition condition) {
		Logger.debug("info", "FromWhere: " + fromWhere);
		// Begin a new FragmentTransaction
		transaction = this.getSupportFragmentManager().beginTransaction();
		// Create a new Fragment to be placed in the activity layout
		GoodListFragment fragment = new GoodListFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", condition);
		bundle.putString("FromWhere", fromWhere);
		fragment.setArguments(bundle);
		transaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// commitAllowingStateLoss lets the replacement go through even when the activity state has
		// already been saved, for example when a network reply arrives late.
		transaction.replace(R.id.fl_goodlist, fragment);

		// Commit the transaction
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 获取轮胎规格信息
	 */
	private void requestTyreInfo() {
		// Disabled until the handler runs. It re-enables these four controls once the reply
		// succeeds.
		brandFilterText.setClickable(false);
		priceFilterLayout.setClickable(false);
		
		saleFilterText.setClickable(false);
		saleVolumnText.setClickable(false); 
		
        // The JSON query is sent as a string form field named body, alongside the common device
        // parameters and the carMaintain function id.
        RequestParams params = DeviceUtil.buildCommonParams(this);
        params.put("functionId", "carMaintain");
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("queryType", "22");
			jsonBody.put("carModleId", modelId);

		} catch (Exception e) {

		}
		params.put("body", jsonBody.toString());
		// A success reply only reaches parseTyreInfo. That method decides between the success and
		// failure messages, so a reply with a non-zero code still ends in the failure toast.
		RequestHelper.postWithUserAgent(this, "http://gw.car.example/client", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        parseTyreInfo(response);
                    }

                    // On failure the four controls disabled above stay disabled, and only the
                    // toast is shown.
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
                    }
                });

	}

	/**
	 * 解析轮胎信息
	 */
	private void parseTyreInfo(JSONObject response) {
		// Any JSON error, including a missing code field, is caught and reported as
		// MSG_LOAD_FAILURE.
		try {
			String resCode = response.getString("code");
			JSONObject resData = response.isNull("data") ? null : response
					.getJSONObject("data");

			if ("0".equals(resCode) && resData != null) {
				frontTyre = resData.isNull("beforeTire") ? null : resData
						.getString("beforeTire");
				rearTyre = resData.isNull("afterTire") ? null : resData
						.getString("afterTire");

				Logger.info("info", "=====前轮胎型号====" + rearTyre);
				Logger.info("info", "=====后轮胎型号====" + frontTyre);

				// With no spec info and two different models, for example front "A" and rear "B",
				// the front/rear selector is shown, and the list starts on category 218 with "A"
				// displayed.
				if (tyreSpecInfo == null && frontTyre != null
						&& rearTyre != null && !frontTyre.equals(rearTyre)) {
					tyreTypeSelector.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.GONE);
					tyreNumText.setText(frontTyre);
					selectedTyreModel = frontTyre;
					selectedTyreId = 218;
				} else if (tyreSpecInfo == null) {
					// Here the models are equal or at most one is present. The title replaces the
					// selector, 218 is chosen unless only a rear model exists (then 219), and when
					// both are equal the shared value is shown.
					tyreTypeSelector.setVisibility(View.GONE);
					titleText.setVisibility(View.VISIBLE);
					if (frontTyre != null && rearTyre == null) {
						selectedTyreId = 218;
						tyreNumText.setText(frontTyre);
						selectedTyreModel = frontTyre;
					} else if (rearTyre != null && frontTyre == null) {
						selectedTyreId = 219;
						tyreNumText.setText(rearTyre);
						selectedTyreModel = rearTyre;
					} else if (rearTyre != null && frontTyre != null) {
						selectedTyreId = 218;
						tyreNumText.setText(rearTyre);
						selectedTyreModel = rearTyre;
					}
				}

				// Success is signalled even when tyreSpecInfo is present or both models are null.
				// selectedTyreId then keeps its earlier value, 0 unless set from CataId.
				handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
			} else {
				handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====获取型号解析抛异常了-----" + e);
			handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
		}
	}

	/* 配件分类：218，前轮；219，后轮 */

	/**
	 * 当前轮胎的规格个数，这里置初值1，后续更新（最大3个）
	 */
	private int specCount = 1;

	/**
	 * Set in onDestroy so a reply arriving after the activity is gone does not touch views or load
	 * a fragment.
	 */
	private boolean destroyed = false;

	/**
	 * Created during field initialisation on the main thread, so messages are handled there. The
	 * controls are re-enabled only once goodsCondition has been built.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			// Builds the same default condition as the accessory branch of setupContent, now using
			// the tyre category chosen by parseTyreInfo.
			case MSG_LOAD_SUCCESS:
				brandFilterText.setClickable(true);
				priceFilterLayout.setClickable(true);
				saleFilterText.setClickable(true);
				saleVolumnText.setClickable(true);

				goodsCondition = new GoodsSearchCondition();
				goodsCondition.setAccyCatId(selectedTyreId);
				goodsCondition.setCarModelId(Integer.parseInt(modelId));
				goodsCondition.setOrderIndex(0);
				goodsCondition.setOrderType(0);
				goodsCondition.setPageIndex(1);

				goodsCondition.setBrand("");
				goodsCondition.setPrice("");
				goodsCondition.setQueryProperties("");
				goodsCondition.setFilter("");

				loadGoodsFragment(goodsCondition);

				break;
			// The failure path only toasts, so the list area stays empty and the tabs stay
			// unclickable.
			case MSG_LOAD_FAILURE:
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Whatever filters are on goodsCondition are kept, and only the page is reset.
		case R.id.btn_search_good_filter_confirm: // 筛选弹窗确定
			tyrePromptPopup.dismiss();

			// 从第一页重新请求数据
			goodsCondition.setPageIndex(1);
			loadGoodsFragment(goodsCondition);

			break;

		case R.id.ib_goodlist_back:
			closeActivity();
			break;

		// The filter popup is created only when the network is up; it receives the current
		// condition and model id.
		case R.id.tv_brand_fliter: // 品牌筛选
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				showFilterPopup(goodsCondition, modelId);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;

		case R.id.tv_sale_volumn: // 销量排序

			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				break;
			}
			// priceSortOff starts true, so tapping the sales tab before any price or hot-sale tap
			// does nothing. It reloads only after another tab has turned priceSortOff off.
			if (priceSortOff) {
				break;
			}
			popularSortOn = false;
			priceSortOff = true;

			priceFilterText.setTextColor(getResources()
					.getColor(R.color.gray));
			saleFilterText.setTextColor(getResources()
					.getColor(R.color.gray));

			saleVolumnText.setTextColor(getResources().getColor(
					R.color.app_dark_blue_text));

			volumnLine.setVisibility(View.VISIBLE);
			priceLine.setVisibility(View.GONE);
			popularLine.setVisibility(View.GONE);

			priceSortIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.sort_button_price_none));

			// Spec searches switch back to language "3" and keep their other fields. Category
			// searches reset to orderIndex 0 and orderType 0, the values used for the initial
			// load.
			goodsCondition.setPageIndex(1);
			if (fromWhere.equals("tyreWithSpecs")) {
				goodsCondition.setLanguage("3");
			} else {
				goodsCondition.setOrderIndex(0);
				goodsCondition.setOrderType(0);
			}
			loadGoodsFragment(goodsCondition);

			break;

		case R.id.layout_price_fliter: // 价格排序

			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				break;
			}
			priceSortOff = false;
			popularSortOn = false;
			priceFilterText.setTextColor(getResources().getColor(
					R.color.app_dark_blue_text));
			saleVolumnText.setTextColor(getResources()
					.getColor(R.color.gray));
			saleFilterText.setTextColor(getResources()
					.getColor(R.color.gray));

			volumnLine.setVisibility(View.GONE);
			priceLine.setVisibility(View.VISIBLE);
			popularLine.setVisibility(View.GONE);

			// priceAscending starts true, so the first tap flips it to false and takes the second
			// branch: language "1", or orderIndex 1 with orderType 1, and the up icon. The next
			// tap gives language "2", or orderIndex 1 with orderType 0, and the down icon.
			priceAscending = !priceAscending;

			goodsCondition.setPageIndex(1);

			if (priceAscending) {
				if (fromWhere.equals("tyreWithSpecs")) {
					goodsCondition.setLanguage("2");
				} else {
					goodsCondition.setOrderIndex(1);
					goodsCondition.setOrderType(0);
				}
				priceSortIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.sort_button_price_down));

			} else {
				// This branch tests whether fromWhere ends with the mode name, while the other
				// branches test equality.
				if (fromWhere.endsWith("tyreWithSpecs")) {
					goodsCondition.setLanguage("1");
				} else {
					goodsCondition.setOrderIndex(1);
					goodsCondition.setOrderType(1);
				}
				priceSortIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.sort_button_price_up));
			}
			loadGoodsFragment(goodsCondition);

			break;

		case R.id.layout_search:

			closeActivity();

			break;

		// Opens the same filter popup as the brand tab, but also highlights this tab, and clears
		// priceSortOff so a later sales tap reloads by sales.
		case R.id.tv_sale_filter: //热销筛选
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				break;
			}
			showFilterPopup(goodsCondition, modelId); 
			//其他选项置灰
			priceFilterText.setTextColor(getResources()
					.getColor(R.color.gray));
			saleFilterText.setTextColor(getResources().getColor(
					R.color.app_dark_blue_text));

			saleVolumnText.setTextColor(getResources()
					.getColor(R.color.gray));

			volumnLine.setVisibility(View.GONE);
			priceLine.setVisibility(View.GONE);
			popularLine.setVisibility(View.VISIBLE);

			priceSortIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.sort_button_price_none));
 
			priceSortOff = false;
 
			break;

		// Records a checktyrenum analytics event before opening the tyre model popup anchored at
		// the icon.
		case R.id.iv_popup_tyre:

			StatService.onEvent(this, "checktyrenum", "用户查看轮胎型号", 1);
			tyreIcon.setVisibility(View.GONE);
			showTyreNumPopup(v);

			break;

		case R.id.iv_tyre_logo:

			tyreNumPopup.dismiss();

			break;

		default:
			break;
		}
	}

	/**
	 * finish is followed by a slide-in-from-left, slide-out-to-right transition; the search bar
	 * also closes the screen through this method.
	 */
	private void closeActivity() {
		this.finish();
		this.overridePendingTransition(
				com.jd.vehicelmanager.R.anim.slide_in_from_left,
				com.jd.vehicelmanager.R.anim.slide_out_to_right);
	}

	/**
	 * The default back handling runs first, then closeActivity supplies the slide animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	/**
	 * Listens for the "autoActFinish" action; ActFinishBroadCastReceiver was built with this
	 * activity.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		this.registerReceiver(finishReceiver, filter);
	}

	private void unregisterFinishReceiver() {
		this.unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Another GoodsListActivity may have become instance since, and the check keeps that newer
		// reference.
		if (instance == this) {
			instance = null;
		}
		unregisterFinishReceiver();
	}

	/**
	 * Only the newly checked button reloads; unchecked events are ignored. Checks before
	 * goodsCondition exists, as while the tyre request is pending, change nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean check) {

		if (check && goodsCondition != null) {
			switch (compoundButton.getId()) {
			case R.id.radio_pre_tyre: 
				// Without spec info, the two buttons switch between categories 218 (front model)
				// and 219 (rear model) and update the popup text. With spec info, they use the
				// first two category ids from tyreSpecInfo.
				if (tyreSpecInfo == null) {
					tyreNumText.setText(frontTyre);
					selectedTyreModel = frontTyre;
					selectedTyreId = 218;
					goodsCondition.setAccyCatId(selectedTyreId);
					loadGoodsFragment(goodsCondition);
				} else {
					goodsCondition.setAccyCatId(Integer.valueOf(tyreSpecInfo
							.getCategories()[0].getId()));
					loadGoodsFragment(goodsCondition);
				}
				break;
			case R.id.radio_behind_tyre:
				if (tyreSpecInfo == null) {
					tyreNumText.setText(rearTyre);
					selectedTyreModel = rearTyre;
					selectedTyreId = 219;
					goodsCondition.setAccyCatId(selectedTyreId);
					loadGoodsFragment(goodsCondition);
				} else {
					goodsCondition.setAccyCatId(Integer.valueOf(tyreSpecInfo
							.getCategories()[1].getId()));
					loadGoodsFragment(goodsCondition);
				}
				break;
			// The three-button selector is shown only when tyreSpecInfo has three categories, so
			// these cases read indices 0 to 2 of its array.
			case R.id.radio_pre_tyre_three:
				goodsCondition.setAccyCatId(Integer.valueOf(tyreSpecInfo
						.getCategories()[0].getId()));
				loadGoodsFragment(goodsCondition);
				break;
			case R.id.radio_mid_tyre_three:
				goodsCondition.setAccyCatId(Integer.valueOf(tyreSpecInfo
						.getCategories()[1].getId()));
				loadGoodsFragment(goodsCondition);
				break;
			case R.id.radio_behind_tyre_three:
				goodsCondition.setAccyCatId(Integer.valueOf(tyreSpecInfo
						.getCategories()[2].getId()));
				loadGoodsFragment(goodsCondition);
				break;
			default:
				break;
			}
		}
	}
	
	private void showTyreTipDialog() {
		// 使用builder初始化一个dialog
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
 
	    builder.setCancelable(false);
	    final AlertDialog dialog = builder.create();  
	    dialog.show();
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	 
		    public void onCancel(DialogInterface dialog) {
		        try {
		            Field field = dialog.getClass().getSuperclass().getDeclaredField(
		                        "mShowing");
		                field.setAccessible(true);
		                field.set(dialog, true);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		    }); 
	    
	    
	    // 得到window
	    Window window = dialog.getWindow();
	    // 设置窗口中的内容为xml文件
	    View view = LayoutInflater.from(this).inflate(
	            R.layout.popup_tyre_prompt, null);
	    
	    ImageView promptTip = (ImageView) view.findViewById(R.id.iv_icon_tyre_tip);
  

	    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
	            R.drawable.icon_tyre_tip);
	    BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
	    promptTip.setImageDrawable(bd);
	      
	    window.setContentView(view);
	    // 设置窗口中的按钮点击事件
	    Button btnConfirm = (Button) window
	            .findViewById(R.id.btn_tyre_tip_confirm);
	    btnConfirm.setOnClickListener(new OnClickListener() { 
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();

	            // The drawable is detached from the view and its callback cleared before the
	            // bitmap is recycled, so the view no longer draws a recycled bitmap.
	            promptTip.setImageDrawable(null);
		        bd.setCallback(null);
			    bd.getBitmap().recycle();
	        }
	    });
	}
	

	/**
	 * 品牌筛选弹窗
	 */
	private void showFilterPopup(GoodsSearchCondition condition, String modelId) {

		// A new view and window are created on each tap. setWin hands the window to the view, and
		// the popup spans the full width just below filter_contral_layout with a 1-pixel vertical
		// offset.
		FilterPopupView filterPopupView = new FilterPopupView(this, condition, modelId);
		filterPopup = new PopupWindow(filterPopupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b0000000")));
		filterPopup.setOutsideTouchable(true);
		filterPopup.setFocusable(true); 
		filterPopupView.setWin(filterPopup); 
		filterPopup.showAsDropDown(findViewById(R.id.filter_contral_layout), 0, 1);
	}
}
