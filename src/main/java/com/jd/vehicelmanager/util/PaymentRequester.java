package com.jd.vehicelmanager.util;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.bean.ContactInfo2;
import com.jd.vehicelmanager.bean.VehicleDetail;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The card quick pay of IdentityAuthActivity (functionId "pay", queryType "30"). The VehicleDetail carries the
 * request under other names: brand is the step ("2" card and holder check, which sends the SMS code; "3" payment
 * with the code; "5" a query of the result, code "1" for the SMS, "2" for the payment, icon the trade id), vin the
 * payment id, phone the card number, address the card type, city/province/district the card's code, city and bank,
 * status the mobile, createTime the ID number, type the holder's name, updateTime the validity, image the security
 * code, grade the SMS code and label the token the SMS step answered.
 * The handler gets 0 when the request starts, then 1 (done; obj ContactInfo2 with the trade id and the
 * token), 3 (still pending, same obj), 4 (SMS asked again too soon), 7 (refused; obj the server's text)
 * or 2 (no answer).
 */
public class PaymentRequester {

	private static final String PAY_URL = "https://gw.api.example/client";

	/** The card check and the result queries: no SMS code goes out. */
	public static void requestPayment(VehicleDetail detail, Handler handler, Context context) {
		send(detail, false, handler, context);
	}

	/** The payment itself, with the SMS code the user typed and the token of the SMS step. */
	public static void requestPaymentWithVerifyCode(VehicleDetail detail, Handler handler, Context context) {
		send(detail, true, handler, context);
	}

	private static void send(VehicleDetail detail, boolean withCode, final Handler handler, Context context) {
		RequestParams params = DeviceUtil.buildCommonParams(context);
		params.put("functionId", "pay");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", "30");
			json.put("step", detail.getBrand());
			json.put("payId", detail.getVin());
			json.put("tradeBrand", detail.getModel());
			json.put("tradeBodyType", detail.getColor());
			json.put("cardNo", detail.getPhone());
			json.put("cardType", detail.getAddress());
			json.put("cardCode", detail.getCity());
			json.put("cardCity", detail.getProvince());
			json.put("bankCode", detail.getDistrict());
			json.put("mobile", detail.getStatus());
			json.put("idNo", detail.getCreateTime());
			json.put("holderName", detail.getType());
			json.put("validity", detail.getUpdateTime());
			json.put("securityCode", detail.getImage());
			json.put("queryKind", detail.getCode());
			json.put("tradeId", detail.getIcon());
			// the callers set these as constants; their meaning is not told
			json.put("extra", detail.getExtra());
			json.put("year", detail.getYear());
			json.put("owner", detail.getOwner());
			json.put("remark", detail.getRemark());
			if (withCode) {
				json.put("smsCode", detail.getGrade());
				json.put("token", detail.getLabel());
			}
		} catch (Exception e) {
		}
		RequestHelper.post(context, PAY_URL, json.toString(), params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				handler.obtainMessage(0).sendToTarget();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logger.info("info", "=====快捷支付返回=====" + response);
				String message = response.isNull("result") ? null : response.optString("result");
				JSONObject data = response.optJSONObject("data");
				if (!"0".equals(response.optString("code")) || data == null) {
					handler.obtainMessage(7, message).sendToTarget();
					return;
				}
				String status = data.optString("status");
				if ("1".equals(status) || "3".equals(status)) {
					ContactInfo2 info = new ContactInfo2();
					info.setTradeId(data.optString("tradeId"));
					info.setToken(data.optString("token"));
					handler.obtainMessage(Integer.parseInt(status), info).sendToTarget();
				} else if ("4".equals(status)) {
					handler.obtainMessage(4).sendToTarget();
				} else {
					handler.obtainMessage(7, message).sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				handler.obtainMessage(2).sendToTarget();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				handler.obtainMessage(2).sendToTarget();
			}
		});
	}
}
