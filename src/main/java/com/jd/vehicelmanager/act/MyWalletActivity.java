/*
 * Runs a wallet screen that requests the user's wallet entries on creation and lists them, with
 * loading, failure and empty layouts bound for the states around the request. handleWalletResponse
 * turns each entry into a CityRegion (name, key as code, amount as id) stored in walletItems, then
 * posts a success, empty or failure code to dataHandler, which decides what is shown. Tapping the
 * failure layout sends the request again. Tapping an item first checks the network and the login
 * session, sends users without a session to the login screen, and otherwise opens the coupon or
 * bean screen chosen by the item's key. A separate token path appends the returned url and
 * tokenKey to urlBuilder and reports failures to tokenHandler.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.WalletAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CityRegion;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 我的钱包
 * 
 */
public class MyWalletActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Result codes posted to dataHandler by handleWalletResponse and to tokenHandler by
     * handleTokenResponse.
     */
    private static final int MSG_SUCCESS = 1;// Message标识--成功
    static final int MSG_FAILURE = 2;// Message标识--失败
    private static final int MSG_EMPTY = 3;// Message标识

    private RelativeLayout titleLayout;// 标题栏
    /**
     * While visible, LoadingTouchListener makes this layout consume every touch, so views beneath
     * it get no input.
     */
    RelativeLayout loadingLayout;// 正在加载
    LinearLayout failureLayout;// 加载失败
    RelativeLayout emptyLayout;// 无钱包
    ListView walletList;// 钱包列表

    /**
     * Null until the first non-empty successful response, then replaced by a new list each time;
     * onItemClick reads it by list position.
     */
    List<CityRegion> walletItems;
    WalletAdapter walletAdapter;

    /**
     * Created in initState and consulted by onItemClick for the session token and user id.
     */
    private jd.wjlogin_sdk.login.SessionManager loginManager;

    /**
     * Only ever appended to, so each successful token response adds "url?tokenKey" after any
     * earlier content.
     */
    StringBuilder urlBuilder = null;

    Handler dataHandler = new WalletDataHandler(this);
    Handler tokenHandler = new WalletWebHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        bindViews();
        initState();
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // 初始化标题部分
        titleLayout = (RelativeLayout) findViewById(R.id.layout_mywallet_title);
        ((TextView) titleLayout.findViewById(R.id.tv_title_model_text))
                .setText("我的钱包");
        ((ImageButton) titleLayout.findViewById(R.id.ib_title_model_back))
                .setOnClickListener(this);

        // 正在加载
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_mywallet_loading);
        loadingLayout.setOnTouchListener(new LoadingTouchListener());
        // 加载失败
        failureLayout = (LinearLayout) findViewById(R.id.layout_mywallet_loading_failure);
        failureLayout.setOnClickListener(this);
        // 列表无数据
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_mywallet_nodata);
        // 钱包列表
        walletList = (ListView) findViewById(R.id.list_mywallet);
        walletList.setOnItemClickListener(this);
    }

    private void initState() {
        // The session manager is created before the first request, so it exists by the time any
        // list row can be tapped.
        loginManager = new jd.wjlogin_sdk.login.SessionManager(this, VMApplication.getLoginConfig());
        urlBuilder = new StringBuilder();

        // 请求钱包列表
        requestWalletList();
    }

    /**
     * 请求钱包列表
     */
    private void requestWalletList() {
        RequestParams params = new RequestParams();
        JSONObject body = new JSONObject();
        try {
            // A failed put is silently ignored and the request is still sent with whatever body
            // the object holds.
            body.put("queryType", "10");
        }
        catch (Exception e) {
        }
        params.put("functionId", "userCenter");
        RequestHelper.postEncryptedBodyAlt(getApplicationContext(),
                "http://gateway.example/client", body.toString(), params,
                new WalletBalanceResponseHandler(this));
    }

    /**
     * 加载网络数据
     * 
     * @param data
     */
    void handleWalletResponse(JSONObject data) {
        try {
            String code = data.getString("code");
            // A missing or JSON-null "data" becomes null, so a "0" code with no data posts
            // MSG_EMPTY instead of failing.
            JSONArray array = data.isNull("data") ? null : data
                    .getJSONArray("data");
            if ("0".equals(code)) {// 请求成功
                if (array != null && array.length() > 0) {// 加载钱包列表中的数据
                    walletItems = new ArrayList<CityRegion>();
                    String name;
                    String key;
                    Integer amount;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jWallet = array.getJSONObject(i);
                        // 获取JSONObject对象中的值
                        name = jWallet.isNull("name") ? null : jWallet
                                .getString("name");
                        key = jWallet.isNull("key") ? null : jWallet
                                .getString("key");
                        // Each field may be JSON null and then stays null. For example
                        // {"name":"A","key":"coupon","amount":null} gives an item named A with
                        // code "coupon" whose id is never set.
                        amount = jWallet.isNull("amount") ? null : jWallet
                                .getInt("amount");

                        CityRegion wallet = new CityRegion();
                        wallet.setName(name);
                        wallet.setCode(key);
                        // setId is skipped when amount is absent, so the item keeps whatever id
                        // CityRegion starts with.
                        if (amount != null) {
                            wallet.setId(amount);
                        }
                        walletItems.add(wallet);
                    }
                    dataHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                }
                else {
                    dataHandler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            }
            else {
                // 发送请求失败消息
                dataHandler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        }
        catch (Exception e) {
            // 发送请求失败消息
            dataHandler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    /**
     * 请求token
     */
    private void requestPayToken() {
        // Same request shape as requestWalletList but with queryType "5" and functionId "opo",
        // handled by WalletRecordResponseHandler.
        RequestParams params = new RequestParams();
        JSONObject body = new JSONObject();
        try {
            body.put("queryType", "5");
        }
        catch (Exception e) {
        }
        params.put("functionId", "opo");
        RequestHelper.postEncryptedBodyAlt(getApplicationContext(),
                "http://gateway.example/client", body.toString(), params,
                new WalletRecordResponseHandler(this));
    }

    /**
     * 加载token
     * 
     * @param data
     */
    final void handleTokenResponse(JSONObject data) {
        try {
            // The code is read as an int here, unlike the string comparison in
            // handleWalletResponse; getInt also accepts a numeric string such as "0".
            int code = data.getInt("code");
            if (0 == code) {
                // 获取token及url
                String tokenKey = data.getString("tokenKey");
                String url = data.getString("url");
                // For url "u" and tokenKey "k" this appends "u?k".
                urlBuilder.append(url).append("?").append(tokenKey);
            }
            else {
                // 发送请求失败消息
                tokenHandler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        }
        catch (Exception e) {
            // 发送请求失败消息
            tokenHandler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:// 返回按钮
                finish();
                break;
            case R.id.layout_mywallet_loading_failure:// 加载失败的布局,点击可以重新刷新
                requestWalletList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The key is read before the network check, and position indexes walletItems directly.
        String category = walletItems.get(position).getCode();
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            // A missing manager, session token or user id each lead to the login prompt and the
            // login screen instead of the item's screen.
            if (loginManager == null || !loginManager.hasSessionToken()
                    || !loginManager.hasUserId()) {
                ToastUtil.showToast(getApplicationContext(), getResources()
                        .getString(R.string.login_tip));
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
            else {
                // Only "coupon" and the bean key open a screen; any other key does nothing once
                // the user is logged in.
                if ("coupon".equals(category)) {
                    startActivity(
                            new Intent(getApplicationContext(), CouponActivity.class)
                    );
                }
                else if ("jdBean".equals(category)) {
                    Intent intent = new Intent(getApplicationContext(),
                            JingBeanActivity.class);
                    Bundle data = new Bundle();
                    // The bean screen gets the entry's stored amount under the extra name
                    // "amount".
                    data.putInt("amount", walletItems.get(position).getId());
                    intent.putExtras(data);
                    startActivity(intent);
                }
            }
        }
        else{
            ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
        }
    }

    private class LoadingTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 在加载过程中禁用触屏事件
            return loadingLayout.getVisibility() == View.VISIBLE ? true : false;
        }
    }
}
