/*
 * Shows a grid of search keywords fetched from the network and opens a result screen for the
 * tapped keyword. onCreate builds the views, reads the "Module" extra, registers a finish
 * receiver, then posts the keyword request; the response handler is given this activity, and
 * parseKeywords turns the reply into a Tag list and signals the outcome to the Handler by message
 * code. Grid taps read that list by position and launch DoorMaintainSearResultActivity. The
 * receiver registered in initData is unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.DoorMaintainAdapter;
import com.jd.vehicelmanager.bean.Tag;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDoorMaintainActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	EditText keywordEdit;
	private ImageButton backButton;
	LinearLayout keywordContent;
	GridView keywordGrid;
	DoorMaintainAdapter keywordAdapter;
	/**
	 * Stays null until parseKeywords sees a non-empty data array; onItemClick indexes it by grid
	 * position, so the grid's items are expected to follow this list's order.
	 */
	List<Tag> keywords = null;

	/**
	 * Copied from the launching intent and passed on unchanged as "Module" to the result screen.
	 */
	private int module;

	/**
	 * Message codes parseKeywords sends to the handler: loaded, error (package-visible) and empty
	 * data.
	 */
	private static final int MSG_LOADED = 1;
	static final int MSG_ERROR = 2;
	private static final int MSG_EMPTY = 3;

	private ActFinishBroadCastReceiver finishReceiver;

	Handler handler = new DoorMaintainHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_doormaintain);

		init();
	}

	private void init() {
		initViews();
		initData();
		// Runs last, so module is read and the finish receiver is registered before any reply can
		// arrive.
		requestKeywords();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_search_dmaintian_back);
		keywordEdit = (EditText) findViewById(R.id.et_search_dmaintain);
		keywordEdit.setFocusable(true);
		keywordEdit.setFocusableInTouchMode(true);
		keywordEdit.requestFocus();
		keywordEdit.setOnEditorActionListener(new DoorMaintainEditorListener(
				this));
		keywordContent = (LinearLayout) findViewById(R.id.ll_keyword_content);
		keywordGrid = (GridView) findViewById(R.id.grid_dmaintain_search_keyword);
		backButton.setOnClickListener(this);
		keywordGrid.setOnItemClickListener(this);
	}

	private void initData() {
		// getExtras() must be non-null here; an intent started without extras would fail with a
		// NullPointerException.
		module = getIntent().getExtras().getInt("Module");

		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
	}

	/**
	 * Builds the result screen's extras from the current module plus the chosen keyword's label
	 * and id.
	 */
	void startResultActivity(String keyword, int id) {
		Intent intent = new Intent(getApplicationContext(),
				DoorMaintainSearResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Module", module);
		bundle.putString("KeyWord", keyword);
		bundle.putInt("ID", id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 请求关键字
	 */
	private void requestKeywords() {

		// The form carries only two fields: functionId and body, where body is the JSON object
		// serialised to a string.
		RequestParams params = new RequestParams();
		params.put("functionId", "search");

		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "1");
			body.put("category", "1");
		} catch (Exception e2) {

		}

		params.put("body", body.toString());

		// The response handler is built with this activity.
		RequestHelper.postWithUserAgent(this, "http://gw.car.example/client", params,
				new DoorMaintainResponseHandler2(this));
	}

	/**
	 * 解析车门维修页面关键字数据
	 * 
	 * @param jObj
	 */
	public void parseKeywords(JSONObject jObj) {
		try {
			String code = jObj.getString("code");
			// Only code "0" counts as success; any other code sends MSG_ERROR, and a success with
			// an empty array sends MSG_EMPTY.
			if ("0".equals(code)) {
				JSONArray data = jObj.getJSONArray("data");
				if (data != null && data.length() > 0) {
					// A fresh list is made on each successful parse, so earlier keywords are
					// replaced rather than appended to.
					keywords = new ArrayList<Tag>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						int id = obj.getInt("id");
						String type = obj.getString("name");

						Tag tag = new Tag();
						tag.setId(id);
						tag.setLabel(type);
						keywords.add(tag);
					}
					handler.obtainMessage(MSG_LOADED).sendToTarget();
				} else {
					handler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else {
				handler.obtainMessage(MSG_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "==========解析异常======" + e);
			handler.obtainMessage(MSG_ERROR).sendToTarget();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The keyboard is hidden first, whether or not the network check then passes.
		hideKeyboard();
		// Offline, a toast is shown and the screen stays put.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			startResultActivity(keywords.get(position).getLabel(), keywords
					.get(position).getId());
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_search_dmaintian_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void hideKeyboard() {
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus() can return null when nothing has focus; the exception is caught
			// and the keyboard is left as it is.
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	private void registerFinishReceiver() {
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, finishFilter);
	}

	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	/**
	 * Pairs with the registration done in initData, so the receiver lives exactly as long as the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
	}

}
