/*
 * Loads the maintenance data as a JSON reply, builds form rows and service items from it, and
 * reports success or failure to a Handler by message. The page is an ObservableScrollView whose
 * scroll callback positions a sticky block: the block follows a placeholder until the content
 * scrolls past it, then holds at the top edge. Global-layout listeners on the top menu and the
 * title bar, registered while binding views, receive this activity. measureListHeight stores a
 * list's summed row heights in listHeight.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.MaintainFormAdapter;
import com.jd.vehicelmanager.adapter.SpeedyMaintainCatAdapter;
import com.jd.vehicelmanager.bean.MenuItem;
import com.jd.vehicelmanager.bean.ServiceItem;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.cview.ObservableScrollView;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeedyMainTainActivitySticky extends BaseActivity implements
		View.OnClickListener, ObservableScrollView.ScrollCallbacks {

	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	private static final int MSG_RESERVED = 3;
	LoadingView loadingView;

	DisplayImageOptions imageOptions;

	RelativeLayout titleBar;
	ListView formList;
	MaintainFormAdapter formAdapter;
	List<MenuItem> formItems;

	ListView goodsList;
	SpeedyMaintainCatAdapter goodsAdapter;
	List<ServiceItem> goodsItems;

	// 固定父布局控件
	private LinearLayout merchantLayout;
	private Button settlementButton;

	ObservableScrollView scrollView;

	private LinearLayout placeholder;
	LinearLayout topMenu;
	private LinearLayout stickyLayout;
	/**
	 * Sum of row and divider heights from the last measureListHeight call; 0 before any call.
	 */
	private int listHeight;
	private int spareHeight;

	int stickyOffset;
	/**
	 * Receives MSG_SUCCESS or MSG_FAILURE from handleMaintainResponse.
	 */
	Handler handler = new SpeedyMainStickyHandler(
			SpeedyMainTainActivitySticky.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedymaintain_sticky);

		init();
	}

	private void init() {
		bindViews();
		initImageOptions();
		requestMaintainData();
	}

	private void bindViews() {

		loadingView = (LoadingView) findViewById(R.id.layout_speedymaintain_loading);
		topMenu = (LinearLayout) findViewById(R.id.topMenu);
		placeholder=(LinearLayout) findViewById(R.id.placeholder);
		scrollView = (ObservableScrollView) findViewById(R.id.ob_scrollview);
		stickyLayout=(LinearLayout) findViewById(R.id.layout_sticky);

		// Routes every scroll change to onScrollChanged below.
		scrollView.setCallbacks(this);

		formList = (ListView) findViewById(R.id.list_maintain_form);
		goodsList = (ListView) findViewById(R.id.list_maintain_goods);
		merchantLayout = (LinearLayout) findViewById(R.id.layout_subs_merchant);
		settlementButton = (Button) findViewById(R.id.btn_settlement);

		titleBar = (RelativeLayout) findViewById(R.id.layout_speedymaintain_titlebar);

		titleBar.findViewById(R.id.ib_title_model_back).setOnClickListener(
				this);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text))
				.setText("便捷保养");

		settlementButton.setOnClickListener(this);
		
		// Added before the first layout pass, so both listeners are called when the views are
		// first laid out.
		addTopMenuListener();
		addTitleBarListener();
		
	}
	
	private void reserved(){
	}
	
	

	private void initImageOptions() {

		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_store_list_icon)
				.showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	}
	
	private void addTopMenuListener() {
		topMenu.getViewTreeObserver().addOnGlobalLayoutListener(new SpeedyMainStickyFormHeightListener(this));
	}
	
	
	private void addTitleBarListener(){
		titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new SpeedyMainStickyTitleHeightListener(this));
	}


	/**
	 * Same row-by-row sum as the drawer screen: measure(0,0) gives each row its unconstrained
	 * height, and dividers count once between rows. Example: four 50 px rows with 2 px dividers
	 * give 200 + 6 = 206. Without an adapter nothing is stored and listHeight keeps its old value.
	 */
	void measureListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View itemView = listAdapter.getView(i, null, listView);
				itemView.measure(0, 0);
				totalHeight += itemView.getMeasuredHeight();
			}
			totalHeight += listView.getDividerHeight()
					* (listAdapter.getCount() - 1);

			listHeight = totalHeight;

		}

	}

	private void requestMaintainData() {

		RequestParams params = new RequestParams();
		params.put("carModel.model_id", "387");
		params.put("carModel.mileage", "100000");

		RequestHelper.sendRequest(this, "http://car.example/search.html", params,
				new SpeedyMainStickyHttpHandler(this));
	}

	void handleMaintainResponse(JSONObject response) {

		try {

			String resultStr = response.getString("code");
			// A code other than "success", in any letter case, sends MSG_FAILURE; a missing key
			// throws and is caught the same way.
			if ("success".equalsIgnoreCase(resultStr)) {

				JSONObject data = response.isNull("data") ? null : response
						.getJSONObject("data");
				// Missing data, maintainInfo or catItems still counts as success and leaves the
				// matching list as it was.
				if (data != null) {
					JSONObject maintainInfo = data.isNull("maintainInfo") ? null
							: data.getJSONObject("maintainInfo");
					if (maintainInfo != null) {
						// An absent columnCells array, or any missing item key below, throws and
						// fails the whole reply, even if formItems was already rebuilt.
						JSONArray columnCells = maintainInfo
								.getJSONArray("columnCells");
						if (columnCells != null && columnCells.length() > 0) {
							formItems = new ArrayList<MenuItem>();
							for (int i = 0, len = columnCells.length(); i < len; i++) {
								JSONObject columnCell = columnCells
										.getJSONObject(i);
								String t = columnCell.getString("t");
								String v = columnCell.getString("v");
								MenuItem menuItem = new MenuItem();
								menuItem.setTitle(t);
								menuItem.setValue(v);
								formItems.add(menuItem);
							}
						}
					}
					JSONArray catItems = data.isNull("catItems") ? null : data
							.getJSONArray("catItems");
					if (catItems != null && catItems.length() > 0) {
						goodsItems = new ArrayList<ServiceItem>();
						for (int i = 0, len = catItems.length(); i < len; i++) {
							JSONObject catItem = catItems.getJSONObject(i);
							String accyCatId = catItem.getString("accyCatId");
							String itemName = catItem.getString("itemName");
							String itemId = catItem.getString("itemId");
							// imgDomain and pictureUrl are joined without adding a separator.
							String pictureUrl = catItem.getString("imgDomain")
									+ catItem.getString("pictureUrl");
							String priceUrl = catItem.getString("priceUrl");
							String catName = catItem.getString("catName");

							ServiceItem serviceItem = new ServiceItem();
							serviceItem.setAccyCatId(accyCatId);
							serviceItem.setItemName(itemName);
							serviceItem.setItemId(itemId);
							serviceItem.setPictureUrl(pictureUrl);
							serviceItem.setPriceUrl(priceUrl);
							serviceItem.setCatName(catName);

							goodsItems.add(serviceItem);

							for (int j = 0; j < 8; j++) {
							}

						}
					}
				}

				// Parsed lists are handed over by message rather than shown here.
				handler.obtainMessage(MSG_SUCCESS).sendToTarget();

			} else {

				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}

		} catch (Exception e) {
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	private void closePage() {
		// Finishes first, then overrides the transition so the page slides out to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/**
	 * Back leaves on its first press. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			closePage();
			return true;
		}

		// Held-key repeats of back also land here.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollChanged(int scrollY) {
		Log.i("info", "=========scrollY===="+scrollY);
		Log.i("info", "=========mPlaceholderView.getTop()===="+placeholder.getTop());
		// Moves the sticky block by the larger of the placeholder's top and the scroll offset.
		// With the placeholder at 300, scrollY 100 gives 300, so the block sits over the
		// placeholder. scrollY 450 gives 450, so the block moves with the scroll and stays at the
		// visible top.
		stickyLayout.setTranslationY(Math.max(placeholder.getTop(), scrollY));
	}

	@Override
	public void onDragStart() {

	}
	
	@Override
	public void onDragEnd() {

	}

}
