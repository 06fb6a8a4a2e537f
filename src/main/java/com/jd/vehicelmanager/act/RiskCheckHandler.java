/*
 * Response handler that calls RealPayResultActivity.openInJsChat with the account stored at
 * construction, but only when the JSON reply passes a check. The reply must have "code" equal to
 * "0", a non-null "data" object, and a riskValue below 1. Failure only runs the library default,
 * so nothing is opened and no message is shown.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class RiskCheckHandler extends JsonHttpResponseHandler
{
    final RealPayResultActivity activity;
    private final String account;
    
    RiskCheckHandler(RealPayResultActivity activity, String account)
    {
        this.activity = activity;
        this.account = account;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        try
        {
            if (response != null)
            {
                // For example, code "0" with data {"riskValue":0} gives 0 < 1 and opens the chat,
                // while a riskValue of 2 does not.
                String str1 = response.getString("code");
                JSONObject localJSONObject = null;
                // isNull is true for both a missing key and a JSON null, and either one leaves
                // localJSONObject null, so the call is not made.
                if (!response.isNull("data"))
                    localJSONObject = response.getJSONObject("data");
                // a missing riskValue counts as 1, which blocks the call
                if ("0".equals(str1) && localJSONObject != null
                        && (localJSONObject.isNull("riskValue") ? 1 : localJSONObject.getInt("riskValue")) < 1)
                    this.activity.openInJsChat(this.account);
            }
        } catch (JSONException localJSONException)
        {
            // A missing "code" or a non-integer riskValue throws JSONException, which is printed
            // here, and nothing is opened.
            localJSONException.printStackTrace();
        }
    }
}
