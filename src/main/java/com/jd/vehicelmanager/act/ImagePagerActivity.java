/*
 * Shows a product's large images in a swipeable pager. It reads "GoodId" from the intent extras
 * and posts a wareMessage request through RequestHelper. parseImageUrls then appends each returned
 * item's bigpath to imageUrls and sends message 1 to ImagePagerHandler. ImagePagerAdapter builds
 * one page per URL and loads it with Universal Image Loader using the options set in initData,
 * while onPageSelected keeps a position label current. A finish broadcast receiver lives from
 * initData until onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.ExtendedViewPager;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展示商品大图的界面
 */
public class ImagePagerActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

	/**
	 * onSaveInstanceState stores the current pager position under this key.
	 */
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	private RelativeLayout titleLayout;
	ExtendedViewPager viewPager;
	TextView pageNumText;

	private DisplayImageOptions imageLoaderOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ActFinishBroadCastReceiver finishReceiver;

	/**
	 * Filled in server order by parseImageUrls. An entry is null when its bigpath is JSON null,
	 * and the options then show transparent_background for it.
	 */
	List<String> imageUrls = new ArrayList<String>();
	
	/**
	 * Receives message 1 once parseImageUrls has added at least one URL.
	 */
	Handler handler = new ImagePagerHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		initViews();
		initData(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
	}

	private void initViews() {
		viewPager = (ExtendedViewPager) findViewById(R.id.pager);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_iamge_loader_titlebar);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.tv_title_model_text);
		ImageButton btnBack = (ImageButton) titleLayout.findViewById(R.id.ib_title_model_back);
		titleText.setText("图片展示");
		pageNumText = (TextView)findViewById(R.id.tv_image_pager_num);
		btnBack.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	private void initData(Bundle savedInstanceState) {
		
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
		
		// Bundle.getLong yields 0 when the "GoodId" key is absent.
		long goodId = getIntent().getExtras().getLong("GoodId");
		
		if (savedInstanceState != null) {
			savedInstanceState.getInt(STATE_POSITION_KEY);
		}

		// Empty or failed URIs show a transparent placeholder, and each view is reset before
		// loading. Loaded images are cached on disc, scaled exactly, and fade in over 300 ms.
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
		imageLoaderOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.transparent_background)
			.showImageOnFail(R.drawable.transparent_background)
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

		// Runs after the options are built, because every page loaded later passes
		// imageLoaderOptions to displayImage.
		loadImages(goodId);
	}
	
	private void loadImages(long goodId){
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		
		try{
			// The id is sent as text. For example, 1001 becomes "1001".
			jsonObject.put("wareId", goodId+"");
			jsonObject.put("queryType", "31");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The request is form-encoded, with the JSON query sent as text in the body field.
		params.put("functionId", "wareMessage");
		params.put("body", jsonObject.toString());
		Logger.log("info", "========params==="+params.toString());
		
		// The response goes to ImagePagerResponseHandler.
		RequestHelper.request(this, "http://api.example/service", params, new ImagePagerResponseHandler(this));
	}
	
	void parseImageUrls(JSONObject response){
		try{
			// Only code "0" is handled, and any other code leaves imageUrls unchanged. A missing
			// code or data field throws, which is printed, and no message is sent. URLs added
			// before a failing item stay in the list.
			String code = response.getString("code");
			if("0".equals(code)){
				String imageUrl;
				JSONArray jsonArray = response.getJSONArray("data");
				if(jsonArray != null && jsonArray.length() > 0){
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if(jsonObject.isNull("bigpath"))
							imageUrl = null;
						else
							imageUrl = jsonObject.getString("bigpath");
						// Message 1 is sent only when data held at least one item.
						imageUrls.add(imageUrl);
					}
					//展示大图
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void registerFinishReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver(){
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerFinishReceiver, called from initData during onCreate.
		unregisterFinishReceiver();
	}

	private void goBack(){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_model_back:
				goBack();
			break;
		}
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 当页面切换，更新当前是第几张图片
	 */
	@Override
	public void onPageSelected(int page) {
		// The page index is zero-based, so one is added. The third of five images shows "3/5".
		pageNumText.setText((page+1)+"/"+imageUrls.size());
	}

	/**
	 * 图片适配器
	 */
	class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Keeps the list it is given. getCount and instantiateItem read that list, not the
		 * activity field.
		 */
		private List<String> imageUrls;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added to the pager explicitly. The returned layout
			// is the page key compared in isViewFromObject and removed in destroyItem.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_pager);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.pb_loading_image);
			// The loading listener receives this page's own progress bar.
			imageLoader.displayImage(imageUrls.get(position), imageView, imageLoaderOptions, new ImagePagerLoadingListener(this, progressBar));
			((ViewPager) view).addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no state, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		
	}
	
}
