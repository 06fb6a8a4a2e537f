/*
 * Handles the reply to changing one checklist item, the SearchParams bean given at construction.
 * When the reply's "code" field is "0", the activity toggles that item's checked state. A failed
 * request posts MSG_ERROR and shows a "修改失败" toast. Loading is shown at start and hidden at the
 * end of both paths.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.bean.SearchParams;
import com.jd.vehicelmanager.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

class MaintainDeteSubmitCallback extends JsonHttpResponseHandler {
	/**
	 * The item the request was sent for, passed back to toggleItemChecked on success.
	 */
	private final SearchParams bean;
	final MaintainDeteActivity activity;

	MaintainDeteSubmitCallback(MaintainDeteActivity listActivity,
			SearchParams bean) {
		activity = listActivity;
		this.bean = bean;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response == null) {
			ToastUtil.showToast(activity, "修改失败");
		}
		try {
			// Any other code leaves the item unchanged. A missing "code" field makes getString
			// throw JSONException, which is caught and printed, so loading is still hidden below.
			if ("0".equals(response.getString("code"))) {
				activity.toggleItemChecked(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The error message is posted before loading is hidden and the toast appears.
		activity.maintainHandler.obtainMessage(MaintainDeteActivity.MSG_ERROR).sendToTarget();
		activity.loadingLayout.setVisibility(View.GONE);
		ToastUtil.showToast(activity, "修改失败");
	}
}
