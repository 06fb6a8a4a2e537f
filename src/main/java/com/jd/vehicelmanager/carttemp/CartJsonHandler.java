/*
 * Response callback for a cart request made from DistributionActivity. Success only logs the JSON
 * response, while failure posts message 4 to the activity's deleteHandler. Both overrides first
 * call the superclass.
 */
package com.jd.vehicelmanager.carttemp;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class CartJsonHandler extends JsonHttpResponseHandler {
						final DistributionActivity activity;

						CartJsonHandler(final DistributionActivity activity) {
							this.activity = activity;
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {

							super.onSuccess(statusCode, headers, response);
							Logger.info("info", "====购物车====" + response.toString());
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {

							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// Only the JSON-object failure overload is overridden, so failures
							// delivered through the library's other onFailure overloads do not
							// post this message.
							activity.deleteHandler.obtainMessage(4).sendToTarget();
						}
					}
