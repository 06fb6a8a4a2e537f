/*
 * Loads maintenance data for a car from a remote endpoint and turns the JSON reply into two lists:
 * title/value form rows and service items. It then reports the outcome to a Handler as a success
 * or failure message. The screen is a scroll view under a TopDrawer menu that can be pulled down
 * from the top. Touch and list-scroll callbacks switch the drawer between full-screen touch and no
 * touch, so a drag either scrolls the content or pulls the menu. updateMenuSize sizes the menu
 * from the measured list rows plus the intro and column heights recorded when the window gains
 * focus, then opens it.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.TopDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeedyMainTainActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener {

	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	private static final int MSG_RESERVED = 3;
	LoadingView loadingView;
	
	DisplayImageOptions imageOptions;

	private RelativeLayout titleBar;
	ListView formList;
	MaintainFormAdapter formAdapter;
	List<MenuItem> formItems;

	ListView goodsList;
	SpeedyMaintainCatAdapter goodsAdapter;
	List<ServiceItem> goodsItems;

	// 固定父布局控件
	private LinearLayout merchantLayout;
	private Button settlementButton;

	private TopDrawer drawer;

	// 拉出的菜单的视图
	private View menuView;

	// 正文部分的ScrollView
	private ScrollView contentScroll;

	LinearLayout introLayout;
	LinearLayout columnLayout;
	
	/**
	 * Both heights stay 0 until the window first gains focus, so a menu sized before then leaves
	 * out the intro and column blocks.
	 */
	int introHeight;                        //项目和数据规范的高度
	int columnHeight;
	/**
	 * Bound to this activity; handleMaintainResponse sends MSG_SUCCESS or MSG_FAILURE to it.
	 */
	Handler handler = new SpeedyMainTainHandler(SpeedyMainTainActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedymaintain);

		init();
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	    // Heights are read here rather than in onCreate because views have no size before the
	    // first layout pass.
	    if(hasFocus){
	    	introHeight = introLayout.getHeight();
	    	columnHeight = columnLayout.getHeight();
	    }
	}

	private void init() {
		initSystemBar();
		bindViews();
		initImageOptions();
		requestMaintainData();
	}

	private void bindViews() {

		loadingView = (LoadingView) findViewById(R.id.layout_speedymaintain_loading);
				
		introLayout = (LinearLayout) findViewById(R.id.layout_form_intro);
		columnLayout = (LinearLayout) findViewById(R.id.layout_form_column);
		
		
		// 实例化TopDrawer
		drawer = (TopDrawer) findViewById(R.id.drawer);
		// 设置Drawer的触摸模式，即哪些区域可以拉出菜单，这里设置为整屏
		drawer.setTouchMode(TopDrawer.TOUCH_MODE_FULLSCREEN);
		
		// 获取要拉出的菜单的视图
		menuView = findViewById(R.id.mdMenu);
		// Touches on the content decide whether the drawer may be pulled; see ScrollTouchListener.
		contentScroll = (ScrollView) findViewById(R.id.scroll_content);
		contentScroll.setOnTouchListener(new ScrollTouchListener());
		
		formList = (ListView) findViewById(R.id.list_maintain_form);
		goodsList = (ListView) findViewById(R.id.list_maintain_goods);
		merchantLayout = (LinearLayout) findViewById(R.id.layout_subs_merchant);
		settlementButton = (Button) findViewById(R.id.btn_settlement);
		
		titleBar = (RelativeLayout) findViewById(R.id.layout_speedymaintain_titlebar);
		
		titleBar.findViewById(R.id.ib_title_model_back).setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("便捷保养");
		
		settlementButton.setOnClickListener(this);
	}

	private void initSystemBar() {
		DeviceUtil.initScreenMetrics(this);
	}

	private void initImageOptions() {

		// The same drawable covers loading, empty URI and failure; RGB_565 stores two bytes per
		// pixel, and corners are rounded with radius 20.
		imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_store_list_icon)
			.showImageForEmptyUri(R.drawable.default_store_list_icon)
			.showImageOnFail(R.drawable.default_store_list_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(20)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
		
	}
	
	
	private void addIntroLayoutListener(){
		introLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SpeedyMainFormHeightListener(this));
	}
	
	private void addColumnLayoutListener(){
		columnLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SpeedyMainSecondFormHeightListener(this));
	}
	
	/**
	 * Sums each row's natural height and the dividers between rows, then adds the recorded intro
	 * and column heights and 5. Example: three 60 px rows with a 1 px divider give 180 + 2 = 182;
	 * with introHeight 100 and columnHeight 40 the menu size is 327. Calling this also opens the
	 * menu, and nothing happens when the list has no adapter.
	 */
	void updateMenuSize(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Passing null as the convert view makes the adapter build a new row for each
				// position, and measure(0,0) uses unspecified specs, so each height is the row's
				// unconstrained size.
				View itemView = listAdapter.getView(i, null, listView);
				itemView.measure(0, 0);
				totalHeight += itemView.getMeasuredHeight();
			}
			totalHeight += listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			Logger.info("info", "=====listheight===" + totalHeight + "   "
					+ introHeight + "     " + columnHeight);
			drawer.setMenuSize(totalHeight + introHeight + columnHeight + 5);
			drawer.openMenu();
		}
	}

	private void requestMaintainData() {

		RequestParams params = new RequestParams();
		params.put("carModel.model_id", "387");
		params.put("carModel.mileage", "100000");

		RequestHelper.sendRequest(this, "http://car.example/search.html", params,
				new SpeedyMainHttpHandler(this));
	}

	void handleMaintainResponse(JSONObject response) {

		try {

			String resultStr = response.getString("code");
			// Matched case-insensitively; any other code ends in MSG_FAILURE, and a missing "code"
			// key throws and is caught the same way.
			if ("success".equalsIgnoreCase(resultStr)) {

				JSONObject data = response.isNull("data") ? null : response
						.getJSONObject("data");
				// A null data, maintainInfo or catItems still ends in MSG_SUCCESS, and the
				// matching list keeps whatever it held before, null if never filled.
				if (data != null) {
					JSONObject maintainInfo = data.isNull("maintainInfo") ? null
							: data.getJSONObject("maintainInfo");
					if (maintainInfo != null) {
						// getJSONArray and each getString below throw on a missing key, so one
						// incomplete entry turns the whole reply into MSG_FAILURE, while a list
						// already rebuilt stays assigned.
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
							// Domain and path are joined as they are, e.g. "a/" + "b.jpg" gives
							// "a/b.jpg"; no separator is added.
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
							
							
							for(int j=0;j<8;j++){
							}

						}
					}
				}

				// Parsed lists are handed over by message rather than applied to views here.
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
		case R.id.btn_settlement:
			// Opens the menu at whatever size it was last given.
			drawer.openMenu();
			break;
		case R.id.ib_title_model_back:
			closePage();
			break;

		default:
			break;
		}
	}

	/**
	 * Finishes first, then overrides the transition so the page slides out to the right.
	 */
	private void closePage() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/**
	 * Back key events are reported as handled; other keys go to the superclass. Key repeats are ignored so a held key
	 * acts once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Back first closes an open menu; only a back press with the menu hidden leaves the
			// page.
			if(drawer.isMenuVisible() == true){
				drawer.closeMenu();
				Logger.info("info", "======关闭====");
			}else{
				closePage();
			}
			return true;
		}

		// Back events that failed the test above, such as repeats from a held key, are still
		// consumed so they never reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Gates the drawer on the scroll view's position during a drag. At the very top a pull-down
	 * may open the menu, in the middle the drawer ignores touches, and at the exact bottom the
	 * mode is left as it was. Returning false lets the ScrollView still scroll normally.
	 */
	private class ScrollTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				Logger.info("info", "=====滑动中====");
				
				int scrollY=v.getScrollY();
				int height=v.getHeight();
				int scrollViewMeasuredHeight=contentScroll.getChildAt(0).getMeasuredHeight();
				if(scrollY==0){
					Logger.info("info", "=====滚动到了顶部===="+scrollY);
					drawer.setTouchMode(TopDrawer.TOUCH_MODE_FULLSCREEN);
				}else if((scrollY+height)==scrollViewMeasuredHeight){
					Logger.info("info", "=====滚动到了底部===="+scrollY);
					Logger.info("info", "=====滚动到了底部===="+height);
					Logger.info("info", "=====滚动到了底部===="+scrollViewMeasuredHeight);
				}else{
					drawer.setTouchMode(TopDrawer.TOUCH_MODE_NONE);
				}
				break;
			}
			return false;
		}

	}
	
	
	

	

	/**
	 * Applies the same gate for the goods list: dragging or flinging disables drawer touch, and
	 * coming to rest with the first row visible restores full-screen touch. Reaching the last row
	 * only logs.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			if (goodsList.getLastVisiblePosition() == (goodsList.getCount() - 1)) {
				Logger.info("info", "=====滚动到了底部====");
			}

			if (goodsList.getFirstVisiblePosition() == 0) {
				Logger.info("info", "=====滚动到了顶部====");
				drawer.setTouchMode(TopDrawer.TOUCH_MODE_FULLSCREEN);
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			drawer.setTouchMode(TopDrawer.TOUCH_MODE_NONE);
			break;
		case SCROLL_STATE_FLING:
			drawer.setTouchMode(TopDrawer.TOUCH_MODE_NONE);
			break;
		default:
			break;

		}

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
