/*
 * Runs the maintenance check for one car model and mileage. It posts a "carMaintain" query built
 * from the launching extras, parses the reply into a parts list and a grid of check items, and
 * reports the outcome to a Handler as a FLAG_LOADING, FLAG_NODATA or FLAG_FAILURE message. The
 * parsed values live in shared fields (goodsList, cellList, counts, selectedMileage,
 * maintainTypeName) that showResult later turns into text and adapters. From the result the user
 * can retry after a failure, open the combo list or the plan screen, open a product's detail, or
 * put the visible parts into a CheckoutSession and go to the shopping cart.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.MaintainFormAdapter;
import com.jd.vehicelmanager.adapter.RecommendPartsAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.CheckoutSession;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.MenuItem;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

public class MaintainDeteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;

	String ModelId;
	private String mileage;
	private RelativeLayout titleBar;
	private TextView infoText;
	private TextView mileageText;
	ImageLoader imageLoader = ImageLoader.getInstance();

	private int loadState = 0;
	DisplayImageOptions options;
	Handler partsHandler = new MaintainDeteLoadHandler(this);
	List<CarOrder> goodsList;
	/**
	 * Chooses in onClick between the plan screen (true) and the combo list (false); it is
	 * package-visible and starts out false.
	 */
	boolean hasCombo = false;
	Button selectComboButton;
	private Button addToCartButton;
	private TextView statusText;
	/**
	 * Filled from the columnCells totalNum and trueNum values and shown in the summary built by
	 * showResult.
	 */
	private int totalItemCount, replaceCount;

	/**
	 * Receives, from parseResponse, messages whose what is one of the FLAG_ constants.
	 */
	Handler handler = new MaintainDeteHandler(this);

	private ActFinishBroadCastReceiver finishReceiver;

	// 检测项目列表
	private SGridView gridView;
	/**
	 * Replaced with a new adapter each time showResult runs.
	 */
	MaintainFormAdapter formAdapter;
	// 推荐配件
	SlistView recommendList;
	RecommendPartsAdapter goodsAdapter;
	boolean hasRecommend;

	/**
	 * maintainType and maintainTypeName come from columnCells and selectedMileage from the data
	 * object; all three stay null until a parse succeeds.
	 */
	private String maintainType, selectedMileage, maintainTypeName;
	private List<MenuItem> cellList;
	private com.jd.vehicelmanager.adapter.MaintainFormAdapter cellListAdapter;
	/**
	 * Passed to MaintainFormAdapter in showResult; false unless set elsewhere in the package.
	 */
	boolean checkable;
	/**
	 * Created empty in initData, filled by parseResponse with the parts list and the model id,
	 * then passed to the plan screen.
	 */
	private ItemCatalog maintainCombo;
	LinearLayout comboLayout;
	LinearLayout recommendArea;
	
	RecommendPartsReceiver recommendReceiver;
	private Animation rotateAnimation;
	private Animation alphaAnimation;
	private ScrollView scrollView;
    ArcProgress progressView;
    
    private static final int FLAG_LOADING = 1;
	// 加载失败
	static final int FLAG_FAILURE = 2;
	// 加载无数据
	private static final int FLAG_NODATA = 3;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintian_dete);
		// Order matters: initData sets ModelId and mileage, which requestMaintainInfo puts into
		// the request body, and the image options exist before any reply arrives.
		init();
	}

	private void init() {
		initViews();
		initData();
		initImageOptions();
		requestMaintainInfo();
	}

	
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_maintain_dete_titlebar);
		TextView title = (TextView) titleBar
				.findViewById(R.id.tv_title_model_text);
		title.setText("检测结果");

		ImageButton backButton = (ImageButton) titleBar
				.findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scroll_maintain);
		
		scrollView.setFocusable(true);
		
		infoText = (TextView) findViewById(R.id.tv_maintain_info);
		mileageText = (TextView)  findViewById(R.id.tv_maintain_mileage);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_maintain_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_maintain_loading_failure);
		comboLayout = (LinearLayout) findViewById(R.id.layout_sele_maintain_combo);
		failureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_maintain_nodata);
		TextView noDataText = (TextView) noDataLayout
				.findViewById(R.id.tv_nodata_tip);
		noDataText.setText("暂未找到相匹配的保养项目");
		gridView = (SGridView) findViewById(R.id.list_maintain_project);
		gridView.setFocusable(false);
		selectComboButton = (Button) findViewById(R.id.btn_sele_maintain_combo);
		selectComboButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.tv_maintain_dete_status);
		
		progressView = (ArcProgress) findViewById(R.id.pb_maintain_dete);
	
		recommendArea = (LinearLayout) findViewById(R.id.layout_recommend_parts_area);
		recommendList = (SlistView) findViewById(R.id.list_recommend_parts);
		recommendList.setOnItemClickListener(this);
		addToCartButton = (Button) findViewById(R.id.btn_add_shoppingcart);
		addToCartButton.setOnClickListener(this);
	}

	
	private void initData() {
		// Extras are optional here; without them ModelId and mileage stay null, and the request is
		// sent without those keys.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ModelId = bundle.getString("ModelId");
			mileage = bundle.getString("Mileage");
		}
		maintainCombo = new ItemCatalog();
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
		alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.text_alpha);
		rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.iv_rotate);
		//设置匀速旋转
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
	}

	
	/**
	 * Builds two HTML strings for Html.fromHtml: a mileage heading with the number in white, and a
	 * summary with the counts and plan name in orange. For example, totalItemCount 20 and
	 * replaceCount 3 render "…进行了20项检测…其中3项需要更换…". It must run after a successful parse, or the
	 * text shows "null" and 0.
	 */
	final void showResult() {
		String maintainMileage = "<font color = '#FFFFFF'>" + selectedMileage
				+ "</font>" + "公里保养项目";
		mileageText.setVisibility(View.VISIBLE);
		mileageText.setText(Html.fromHtml(maintainMileage));

		String formatStr = "根据您的行驶里程，我们对您的爱车进行了<font color = '#FF9800'>"
				+ totalItemCount + "</font>项检测<br>其中<font color = '#FF9800'>"
				+ replaceCount
				+ "</font>项需要更换，建议您为爱车及时做一次<font color = '#FF9800'>"
				+ maintainTypeName + "</font>";
		formAdapter = new MaintainFormAdapter(getApplicationContext(),
				cellList, checkable);
		gridView.setAdapter(formAdapter);

		infoText.setText(Html.fromHtml(formatStr));
		infoText.startAnimation(alphaAnimation);
		infoText.setVisibility(View.VISIBLE);
	}

	/**
	 * Loading, empty-URI and failure states all show the same default icon; RGB_565 stores two
	 * bytes per pixel instead of four, and images are cached both in memory and on disk.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

    /**
     * Runs MaintainProgressTask, built with this activity, first after 500 ms and then every 100
     * ms on the Timer's own thread; each call creates a new Timer and overwrites the field.
     */
    final void startTimer() {
		
		timer = new Timer();
		MaintainProgressTask task = new MaintainProgressTask(this);
		timer.schedule(task, 500, 100);
	}

	// 请求车辆信息
	private void requestMaintainInfo() {
		// The common device parameters come first; functionId selects the server function, and the
		// JSON string under "body" carries the query.
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "carMaintain");

		JSONObject paramJsonObject = new JSONObject();
		try {
			// org.json's put removes a key when its value is null, so a missing ModelId or mileage
			// drops carModleId or mileage from the body.
			paramJsonObject.put("queryType", "23");
			paramJsonObject.put("carModleId", ModelId);
			paramJsonObject.put("mileage", mileage);
			paramJsonObject.put("is_search", 1);
		} catch (Exception e) {

			e.printStackTrace();
		}
		params.put("body", paramJsonObject.toString());

		Logger.info("info", "========检索条件=====" + params.toString());

		RequestHelper.postWithUserAgentCallback(this,
				"http://api.example/client", params,
				new MaintainDeteResponseHandler(this));
	}

	/**
	 * Only code "0" counts as success. A non-null "data" then leads to FLAG_LOADING, and a missing
	 * or null "data" to FLAG_NODATA. Any other code, or any exception thrown while parsing, sends
	 * FLAG_FAILURE. Fields are written before the message is sent, so the handler sees the new
	 * values.
	 */
	void parseResponse(JSONObject jsonObject) {

		try {
			String code = jsonObject.getString("code");
			if ("0".equalsIgnoreCase(code)) {
				JSONObject dataObject = null;
				if (!jsonObject.isNull("data")) {
					dataObject = jsonObject.getJSONObject("data");
				}

				if (dataObject != null) {
					JSONArray comboArray = null;
					if (!dataObject.isNull("catItems")) {
						comboArray = dataObject.getJSONArray("catItems");
					}

					// An absent or empty catItems leaves goodsList as it was, which is null on the
					// first load.
					if (comboArray != null && comboArray.length() > 0) {
						goodsList = new ArrayList<CarOrder>();

						for (int i = 0; i < comboArray.length(); i++) {
							JSONObject itemObject = comboArray.getJSONObject(i);

							String sku = itemObject.getString("accyCatName");
							String filePrice = itemObject.getString("itemName");
							String imageUrl = itemObject.getString("pictureUrl");
							String baseUrl = "http://img.example/car/";

							// A missing "p" or "m" falls back to the placeholder "暂无价格".
							String plate = "暂无价格";
							if (!itemObject.isNull("p")) {
								plate = itemObject.getString("p");
							}
							String phone = "暂无价格";
							if (!itemObject.isNull("m")) {
								phone = itemObject.getString("m");
							}

							// Fields are stored under other names: accyCatId goes into price,
							// itemId (the sku id) into time, itemName into id, "p" into price and
							// "m" into phone. Readers below rely on this mapping; onItemClick, for
							// example, sends getTime() as productId.
							long comboId = itemObject.getLong("accyCatId");
							//商品skuid
							long skuId = itemObject.getLong("itemId");
                            
							CarOrder carOrder = new CarOrder();
							carOrder.setCode(sku);
							carOrder.setPrice(comboId);
							carOrder.setTime(skuId);
							//保养服务-》num存1
							carOrder.setNum("1");
							carOrder.setPhone(phone);
							carOrder.setId(filePrice);
							carOrder.setPrice(plate);
							
							if (imageUrl != null) {
								carOrder.setName(baseUrl + imageUrl);;
							}

							goodsList.add(carOrder);

							//获取配件套餐列表
							maintainCombo.setRecommendParts(goodsList);
							maintainCombo.setName(ModelId);
							
						}
					}
					// These keys are required: if either is missing, the getter throws and the
					// whole parse ends in FLAG_FAILURE, even after catItems was read.
					selectedMileage = dataObject.getString("selectedMileage");
					hasRecommend = dataObject.getBoolean("hasRecommend");
					JSONObject itemObject = null;
					if (!dataObject.isNull("columnCells")) {
						itemObject = dataObject.getJSONObject("columnCells");
					}

					if (itemObject != null) {
						// The columnCells keys are required in the same way; any one missing sends
						// FLAG_FAILURE.
						totalItemCount = itemObject.getInt("totalNum");
						maintainTypeName = itemObject
								.getString("maintainTypeName");
						maintainType = itemObject.getString("maintainType");
						replaceCount = itemObject.getInt("trueNum");

						JSONArray itemArray = null;
						if (!itemObject.isNull("cells")) {
							itemArray = itemObject.getJSONArray("cells");
						}

						if (itemArray != null && itemArray.length() > 0) {
							cellList = new ArrayList<MenuItem>();

							for (int j = 0; j < itemArray.length(); j++) {
								JSONObject cellObject = itemArray
										.getJSONObject(j);

								String title = cellObject.getString("k");
								// Each "k" joins a title and subtitle with "#", so "A#B" gives
								// title A and subtitle B; a value with no "#" makes index 1 throw,
								// and the parse ends as FLAG_FAILURE.
								String titleStr = title.split("#")[0];
								String subTitleStr = title.split("#")[1];

								// The check result from "v" becomes the item's selected flag,
								// which the grid adapter receives through cellList.
								boolean status = cellObject.getBoolean("v");

								MenuItem menuItem = new MenuItem();
								menuItem.setTitle(titleStr);
								menuItem.setSubtitle(subTitleStr);
								menuItem.setSelected(status);
								cellList.add(menuItem);
							}
						}
					}

					// Sent on every successful parse, even when both catItems and columnCells are
					// absent.
					handler.obtainMessage(FLAG_LOADING).sendToTarget();
				} else {
					handler.obtainMessage(FLAG_NODATA).sendToTarget();
				}

			} else {
				handler.obtainMessage(FLAG_FAILURE).sendToTarget();
			}

		} catch (Exception e) {

			Logger.info("info", "=====解析异常=====" + e);
			handler.obtainMessage(FLAG_FAILURE).sendToTarget();
		}

	}

	/**
	 * Copies the sku id (held in time), phone, id, price and image name from the broadcast good
	 * into the adapter's selected item and marks it visible, so getSelectedGoods will include it.
	 * It does nothing while goodsList is null or empty; otherwise goodsAdapter must be non-null
	 * and have a selected item.
	 */
	private void addRecommendPart(CarOrder good) {
		if (goodsList != null && goodsList.size() > 0) {
			CarOrder selectedGood = goodsAdapter.getSelectedItem();
			//发的是skuid
			selectedGood.setTime(good.getTime());
			selectedGood.setPhone(good.getPhone());
			selectedGood.setId(good.getId());
			selectedGood.setPrice(good.getPrice());
			selectedGood.setName(good.getName());
			selectedGood.visible = true;
			
			goodsAdapter.setSelectedItem(selectedGood);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the goods whose visible flag is set, in list order; three goods with only the second
	 * visible give a one-element list. goodsList must be non-null.
	 */
	private List<CarOrder> getSelectedGoods() {
		List<CarOrder> selectedGoods = new ArrayList<CarOrder>();
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).visible) {
				selectedGoods.add(goodsList.get(i));
			}
		}
		return selectedGoods;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finish();
			break;

		case R.id.layout_maintain_loading_failure:
			requestMaintainInfo();
			break;

		case R.id.btn_add_shoppingcart:
			if (getSelectedGoods().size() == 0) {
				ToastUtil.showToast(getApplicationContext(), "请至少选择一种商品");
			} else {
				// The order reaches the cart through VMApplication.setConfig, not through the
				// Intent, whose bundle is empty.
				OrderDetail order = new OrderDetail();
				order.setLines(getSelectedGoods());
				CheckoutSession config = new CheckoutSession();
				config.setOrder(order);
				config.setReal(true);
				((VMApplication) getApplication()).setConfig(config);
				Intent intent = new Intent(this, ShoppingCartActivity.class);
				intent.putExtras(new Bundle());
				startActivity(intent);

			}
			break;

		case R.id.btn_sele_maintain_combo:
			if (hasCombo) {
				openMaintainProgram();
			} else {
				openSelectCombo();
			}
			break;

		default:
			break;

		}
	}

	private void openSelectCombo() {
		Intent intent = new Intent(getApplicationContext(),
				SubServiceListActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putString("carModelId", ModelId);
		bundle.putString("FromWhere", "MainTainDete");
		bundle.putString("maintainType", maintainType);
		bundle.putString("CatName", "保养套餐");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The extras match the keys MaintailProgramActivity.initData reads (carModelId, FromWhere,
	 * maintainType, carMileage, combileEntity); carMileage is the launch mileage, not
	 * selectedMileage.
	 */
	private void openMaintainProgram() {
		Intent intent = new Intent(getApplicationContext(),
				MaintailProgramActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putString("carModelId", ModelId);
		bundle.putString("FromWhere", "MainTainDete");
		bundle.putString("maintainType", maintainType);
		bundle.putString("carMileage", mileage);
		bundle.putString("CatName", "保养套餐");
		bundle.putSerializable("combileEntity", maintainCombo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/************************* Broadcast receivers *******************************/
	final void registerRecommendReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("recommendpartsselected");
		registerReceiver(recommendReceiver, intentFilter);
	}

	private void unregisterRecommendReceiver() {
		// The null check lets onDestroy finish when no recommend receiver was created.
		if (recommendReceiver != null) {
			unregisterReceiver(recommendReceiver);
		}
	}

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
		unregisterFinishReceiver();
		unregisterRecommendReceiver();
	}

	/**
	 * An inner class, so it can call addRecommendPart on its activity with the CarOrder found
	 * under "GoodEntity" in the broadcast.
	 */
	class RecommendPartsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
			if (context == null || data == null) {
				return;
			}

			Bundle localBundle = data.getExtras();
			CarOrder good = (CarOrder) localBundle
					.getSerializable("GoodEntity");
			addRecommendPart(good);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转到商品详情
		Intent intent = new Intent();
		intent.setClass(MaintainDeteActivity.this, ProductDetailActivity.class);
		//传给商品详情页skuid
		Bundle localBundle = new Bundle();
		// getTime holds the sku id under parseResponse's field mapping, and position indexes
		// goodsList directly, so the list rows must follow goodsList order.
		localBundle.putLong("productId", goodsList.get(position).getTime());
		localBundle.putInt("FromFlag", 2);
		intent.putExtras(localBundle);
		startActivity(intent);
	}
	
}
