/*
 * Shows the result of a traffic-violation query passed in through the launching intent. onCreate
 * inflates the layout and binds the title bar, no-data panel, summary labels and list, then reads
 * the extras. The query parameters are written to a preferences store. Then either the no-data
 * panel is shown, or the ServiceGroup2 payload is summed into count, fine and points labels and
 * handed to a ViolationRecordAdapter. The no-data bitmap decoded during setup is released in
 * onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ViolationRecordAdapter;
import com.jd.vehicelmanager.bean.ServiceGroup2;
import com.jd.vehicelmanager.bean.ServiceItem3;
import com.jd.vehicelmanager.util.PreferencesHelper;

import java.util.List;

public class MuCangQueryViolationResultActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout titleBarLayout;				// 标题栏布局

	private RelativeLayout noDataLayout;

	private ListView resultList;						// 结果列表

	private ImageView noDataImage;
	
	private TextView payCountView;

	private TextView scoreCountView;

	private TextView violationCountView;

	private ViolationRecordAdapter adapter;

	private BitmapDrawable noDataIcon;
	
	private PreferencesHelper localCache;		// 本地缓存器
	
	private String carNo;
	private String engineNo;
	private String vinNo;
	private String cityName;
	private String proAlias;
	
	/**
	 * Running sums filled by showSummary; they start at zero and are only ever added to, so they
	 * hold correct totals for a single call.
	 */
	private float totalFine;
	private int totalScore;
	List<ServiceItem3> violations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_violate_result);
		init();
	}

	/**
	 * Views must be bound first, because loadViolationData toggles noDataLayout and sets the list
	 * adapter.
	 */
	private void init() {
		initViews();
		loadViolationData();
	}

	private void initViews() {
		titleBarLayout = (RelativeLayout)findViewById(R.id.layout_query_reslut_titlebar);
		((TextView)titleBarLayout.findViewById(R.id.tv_title_model_text)).setText("查询结果");
		((ImageButton)titleBarLayout.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		noDataLayout = (RelativeLayout)findViewById(R.id.layout_query_reslut_nodata);
		noDataImage = (ImageView)noDataLayout.findViewById(R.id.iv_nodata_icon);
		// The icon is decoded into a bitmap this activity holds itself, so onDestroy can recycle
		// it.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_no_violate);
		noDataIcon = new BitmapDrawable(getResources(), bitmap);
		noDataImage.setImageDrawable(noDataIcon);
		((TextView)noDataLayout.findViewById(R.id.tv_nodata_tip)).setText(R.string.no_violate_info);
		resultList = (ListView)findViewById(R.id.list_query_reslut);
		resultList.setOnItemClickListener(new ViolationItemClickListener(this));
		
		payCountView = (TextView) findViewById(R.id.pay_count);
		scoreCountView = (TextView) findViewById(R.id.score_count);
		violationCountView = (TextView) findViewById(R.id.v_count);
	}

	private void loadViolationData() {
		// The query is saved under the "violateCarInfo" preferences name; carNo and cityName
		// default to null when absent, the others to an empty string, and the engine number goes
		// in and out under the key "einNo".
		localCache = new PreferencesHelper(getApplicationContext(),
				"violateCarInfo");
		
		Bundle extras = getIntent().getExtras();
		boolean isNoData = extras.getBoolean("isNodata", false);
		carNo = extras.getString("carNo", null);
		engineNo = extras.getString("einNo", "");
		vinNo = extras.getString("vinNo", "");
		cityName = extras.getString("cityName", null);
		proAlias = extras.getString("proAlias", "");
		localCache.putString("carNo", carNo);
		localCache.putString("cityName", cityName);
		localCache.putString("einNo", engineNo);
		localCache.putString("vinNo", vinNo);
		localCache.putString("proAlias", proAlias);
		// The "isNodata" extra picks the branch; when it is false or absent, the violation payload
		// is read from "Violate".
		if(isNoData) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			ServiceGroup2 grp = (ServiceGroup2) extras.getSerializable("Violate");
			violations = grp.getItems();
			// A null or empty list returns before the summary and adapter are set, leaving the
			// labels and list unfilled.
			if(violations == null || violations.size() == 0) {
				return;
			}
			showSummary();
			adapter = new ViolationRecordAdapter(getApplicationContext(), violations);
			resultList.setAdapter(adapter);
		}
		
	}

	private void showSummary() {
		// Label and count are colored separately: for 3 violations the text "违章次数  3" has length
		// 7, so characters 0–4 (the label) are dark grey and 4–7 (two spaces plus the count) are
		// red.
		SpannableStringBuilder build = new SpannableStringBuilder("违章次数  "+violations.size());
		build.setSpan(new ForegroundColorSpan(0xff494949), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		build.setSpan(new ForegroundColorSpan(0xffff0000), 4, build.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		violationCountView.setText(build);
		// Price adds to the fine and quantity to the points deducted; items priced 100 and 50 with
		// quantities 3 and 0 give "罚款  150.0" (float formatting) and "扣分  3".
		for(ServiceItem3 item : violations){
			totalFine += item.getPrice();
			totalScore += item.getQuantity();
		}
		build = new SpannableStringBuilder("罚款  " + totalFine);
		// The label here is two characters, so the grey span ends at 2.
		build.setSpan(new ForegroundColorSpan(0xff494949), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		build.setSpan(new ForegroundColorSpan(0xffff0000), 2, build.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		payCountView.setText(build);
		
		build = new SpannableStringBuilder("扣分  " + totalScore);
		build.setSpan(new ForegroundColorSpan(0xff494949), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		build.setSpan(new ForegroundColorSpan(0xffff0000), 2, build.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		scoreCountView.setText(build);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_title_model_back:
			closePage();
			break;
		default:
		}
	}
	
	private void closePage() {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		closePage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The drawable is detached from the view and its callback cleared before the recycle, so
		// the view never draws a recycled bitmap.
		noDataImage.setImageDrawable(null);
		noDataIcon.setCallback(null);
		noDataIcon.getBitmap().recycle();
	}

}
