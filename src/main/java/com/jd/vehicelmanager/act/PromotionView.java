/*
 * Builds the promotion grid and fills it from one advertisement request made when the view is
 * constructed. The constructor inflates the layout, binds a PromotionAdapter to the promotions
 * list, then posts the request. PromotionResponseHandler passes the reply to parsePromotions,
 * which appends WeatherForecast items to that same list and posts a status to PromotionHandler.
 * Only the success status makes the adapter refresh, so the grid changes only after that message
 * is handled.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.PromotionAdapter;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠活动列表
 * 
 */
public class PromotionView extends LinearLayout {
	/**
	 * These statuses are used as Message.what values; PromotionHandler acts only on
	 * STATUS_SUCCESS.
	 */
	static final int STATUS_FAILURE = 0;
	private static final int STATUS_SUCCESS = 1;
	private static final int STATUS_EMPTY = 2;
	private SGridView gridView;
	private Context context;
	PromotionAdapter adapter;
	/**
	 * Shared with the adapter and the item click listener. parsePromotions only appends to it.
	 */
	ArrayList<WeatherForecast> promotions = new ArrayList<WeatherForecast>();
	/**
	 * Created by the field initializers, which run before the constructor body, so the handler
	 * exists before the request is sent.
	 */
	Handler handler = new PromotionHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new PromotionItemClickListener(
			this);
	Activity activity;

	public PromotionView(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		LayoutInflater.from(context).inflate(
				R.layout.layout_promotion, this, true);
		// Runs after inflation because initViews looks up the grid inside the inflated layout.
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 初始化GridView
		initViews();
		// 获取活动数据
		getPromotionActivity();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		gridView = (SGridView) findViewById(R.id.sgvPromotionActivity);
		// The adapter is given the same promotions list that parsePromotions later appends to.
		adapter = new PromotionAdapter(activity, promotions);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 请求特惠活动数据
	 */
	private void getPromotionActivity() {

		RequestParams params = new RequestParams();
		// If building the body fails, the request is still sent, carrying only functionId.
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("queryType", "1");
			jSONObject.put("position", "10");
			params.put("body", jSONObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "advertisement");
		// PromotionResponseHandler handles the reply, either calling back into parsePromotions or
		// posting STATUS_FAILURE.
		RequestHelper.postTimestamped(context, "http://gateway.example/client", params,
				new PromotionResponseHandler(this));
	}

	/**
	 * 解析data中为null的数据
	 * 
	 * @param response
	 */
	final void parsePromotions(JSONObject response) {
		try {
			String jsonCode = null;
			if (response.isNull("code"))
				jsonCode = null;
			else
				jsonCode = response.getString("code");
			// A missing or null code, or any code other than "0", posts STATUS_FAILURE.
			if (jsonCode != null && jsonCode.equals("0")) {
				JSONArray array = null;
				if (response.isNull("data"))
					array = null;
				else
					array = response.getJSONArray("data");
				// Fewer than four entries counts as empty: with 3 entries, nothing is added and
				// only STATUS_EMPTY is posted.
				if (array == null || array.length() < 4) {
					handler.obtainMessage(STATUS_EMPTY).sendToTarget();
					return;
				} else {
					// 获取所需模板的数据
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj2 = array.getJSONObject(i);
						String url = "";
						if (obj2.isNull("url"))
							url = "";
						else
							url = obj2.getString("url");

						// 标题
						String title = "";
						if (obj2.isNull("title"))
							title = "";
						else
							title = obj2.getString("title");

						// 标题2
						String title2 = "";
						if (obj2.isNull("title2"))
							title2 = "";
						else
							title2 = obj2.getString("title2");

						// 图片获取
						String imgUrl = null;
						if (obj2.isNull("img"))
							imgUrl = null;
						else
							imgUrl = "http://images.example/"
									+ obj2.getString("img");
						// 如果url为空，或者关键词信息都为空，也不予显示
						if (TextUtils.isEmpty(url)
								|| (TextUtils.isEmpty(title) && (TextUtils
										.isEmpty(title2) || TextUtils
										.isEmpty(imgUrl)))) {
							// Reached when url is empty, or when title is empty and either title2
							// or img is missing. An entry with a url, no title, but both title2
							// and img is still kept. The loop continues after a skip, so one reply
							// can post several STATUS_EMPTY messages before STATUS_SUCCESS.
							handler.obtainMessage(STATUS_EMPTY).sendToTarget();
						} else {
							WeatherForecast wf = new WeatherForecast();
							if (!url.startsWith("https:") && !url.startsWith("http:")) {
								url = "https:" + url;
							}
							// The bean's fields hold promotion data: dayWeather holds the link,
							// nightWind the title, dayTemperature title2, and nightWeather the
							// image URL.
							wf.setDayWeather(url);
							wf.setNightWind(title);
							wf.setDayTemperature(title2);
							wf.setNightWeather(imgUrl);
							promotions.add(wf);
						}
					}
					// Posted after the loop whenever there are at least four entries, even if
					// every entry was skipped.
					handler.obtainMessage(STATUS_SUCCESS).sendToTarget();
				}

			} else {
				handler.obtainMessage(STATUS_FAILURE).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Ensures the handler still receives a status when a field is missing or has the wrong
			// type.
			handler.obtainMessage(STATUS_FAILURE).sendToTarget();
		}
	}

}
