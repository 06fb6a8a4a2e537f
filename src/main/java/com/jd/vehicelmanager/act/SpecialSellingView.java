/*
 * Grid view that loads and shows at most eight special-sale products. The constructor inflates the
 * layout, binds a SpecialSellingAdapter over items, and sends the request.
 * SpecialSellingViewHttpHandler passes the reply to parseResponse, which appends to items and
 * posts a state code to SpecialSellingViewHandler, where STATE_SUCCESS makes the adapter redraw.
 * Taps go to SpecialSellingItemClickListener, which reads items by position.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.SpecialSellingAdapter;
import com.jd.vehicelmanager.bean.ShippingAddress;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialSellingView extends LinearLayout {

	private Context context; //上下文
    Activity activity;
    private SGridView gridView;
    SpecialSellingAdapter adapter;
    /**
     * Shared with the adapter and the click listener; parseResponse appends one cell per product.
     */
    ArrayList<ShippingAddress> items = new ArrayList<ShippingAddress>();
	static final int STATE_ERROR = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_EMPTY = 2;

    Handler handler=new SpecialSellingViewHandler(this);

	public SpecialSellingView(Context context, Activity activity) {
		super(context);
        this.context=context;
        this.activity=activity;
		LayoutInflater.from(context).inflate(R.layout.layout_special_sellings, this, true);
		init();
	}

	private void init() {
        // The views come first because the request's callbacks reach the adapter that initViews
        // creates.
        initViews();
        getSpecialSellings();
	}

    private void initViews(){
        gridView=(SGridView)findViewById(R.id.sgvSpecialSellings);
        adapter=new SpecialSellingAdapter(activity,items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

	/**
	 * 请求抢购特卖商品
	 */
	private void getSpecialSellings() {
        // 获取请求参数
        RequestParams params = DeviceUtil.buildCommonParams(getContext());
        try {
            // body参数拼接
            JSONObject bodyJson = new JSONObject();
            // If building the body throws, the exception is only printed and the request is still
            // posted, without a body parameter.
            bodyJson.put("queryType", "86");
            params.put("body", bodyJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("functionId", "newServiceDetail");
        RequestHelper.postWithUserAgent(context, "http://gateway.example/client", params, new SpecialSellingViewHttpHandler(this));
	}

    final void parseResponse(JSONObject response) {
        try {
            // Any code other than the string "0", including a missing code, is reported as
            // STATE_ERROR.
            String code = response.isNull("code") ? null : response.getString("code");
            if (code == null || !code.equals("0")) {
                this.handler.obtainMessage(STATE_ERROR).sendToTarget();
                return;
            }

            JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
            if (data == null) {
                return;
            }

            // A missing particularVo and an empty or missing skuList both count as STATE_EMPTY.
            JSONObject particularVo = data.isNull("particularVo") ? null : data.getJSONObject("particularVo");
            if (particularVo == null) {
                this.handler.obtainMessage(STATE_EMPTY).sendToTarget();
                return;
            }

            JSONArray skuList = particularVo.isNull("skuList") ? null : particularVo.getJSONArray("skuList");
            if (skuList == null || skuList.length() <= 0) {
                this.handler.obtainMessage(STATE_EMPTY).sendToTarget();
                return;
            }

            Long skuid;
            String name, price, masterImg;
            // Stops after eight entries: a list of 12 skus yields entries 0 to 7, and a list of 5
            // yields all five.
            for (int i = 0; i < skuList.length() && i != 8; i++) {
                JSONObject jsonSubObject = skuList.getJSONObject(i);
                skuid = jsonSubObject.isNull("skuid") ? 0l : jsonSubObject.getLong("skuid");
                name = jsonSubObject.isNull("name") ? "" : jsonSubObject.getString("name");
                // A missing id becomes 0 and other missing fields become empty strings. A present
                // price gets a yen prefix, so 99 becomes ¥99, and master_img is appended to the
                // image base address.
                price = jsonSubObject.isNull("price") ? "" : "¥" + jsonSubObject.getString("price");
                masterImg = jsonSubObject.isNull("master_img") ? "" : "http://images.example/car/" + jsonSubObject.getString("master_img");
                ShippingAddress mModel = new ShippingAddress();
                mModel.setTimestamp(skuid);//设置商品id
                mModel.setProvince(price);//设置商品价格
                mModel.setDistrict(masterImg);//设置商品图片
                mModel.setStreet(name);//设置商品名称
                items.add(mModel);
            }
            this.handler.obtainMessage(STATE_SUCCESS).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As a field initializer, this runs before the constructor body, so the listener exists when
     * initViews attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SpecialSellingItemClickListener(this);
}
