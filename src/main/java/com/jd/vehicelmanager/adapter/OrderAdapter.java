/*
 * Drives an order list in which each row shows fields of a ServiceDetail plus one child view per
 * attachment. The row's detail and action buttons start network requests through RequestHelper.
 * The listener and response-handler classes keep a reference to this adapter and call back into
 * its package-private methods. Results reach the UI only as messages on the shared Handler. Each
 * request's onStart posts 5, and parse or data failures post 2. A successful delete posts 6 and a
 * successful confirm posts 7, each with the order, and a parsed detail posts 4 with a
 * VirtualServiceOrder.
 */
package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Credentials;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单的适配器，显示于订单的listView上
 */
public class OrderAdapter extends BaseAdapter {

	private LayoutInflater	inflater;
	private Activity		activity;
	/**
	 * The constructor puts an empty list here when it is given null, so getCount returns 0 instead
	 * of throwing.
	 */
	private List<ServiceDetail>	orders;
	private DisplayImageOptions			displayOptions;	// 显示图片的配置
	private ImageLoader			imageLoader;	// 图片加载器

	/**
	 * Replaced on each handleOrderDetailResponse call, and that same object is sent as the message
	 * payload.
	 */
	private VirtualServiceOrder orderDetail;

	/**
	 * Package-private so the response-handler classes can post to it directly through
	 * adapter.handler.
	 */
	Handler					handler;

	public OrderAdapter(Activity activity, List<ServiceDetail> orders,
			DisplayImageOptions options, ImageLoader loader, Handler handler) {
		this.activity =activity;
		if (orders == null) {
			this.orders = new ArrayList<ServiceDetail>();
		} else {
			this.orders = orders;
		}
		displayOptions = options;
		imageLoader = loader;
		inflater = LayoutInflater.from(activity);

		this.handler = handler;
		
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 加载视图
		ViewHolder holder = null;
		// A new row inflates the layout and caches its views in a ViewHolder tag, and a recycled
		// row reads that holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_trade_center, null);
			/** 订单编号 */
			holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
			/** 订单状态 */
			holder.stateText = (TextView) convertView.findViewById(R.id.order_state);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_order_center_store_name);
			holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.order_layout);
			
			holder.detailButton = (TextView) convertView.findViewById(R.id.justandshow);
			holder.actionButton = (TextView) convertView.findViewById(R.id.order_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceDetail order = orders.get(position);
		holder.orderIdText.setText("订单编号:" + order.getBrand());
		holder.stateText.setText(order.getNotes());
		holder.storeNameText.setText("￥" + order.getVin());
		// Clearing old children and hiding both buttons resets a recycled row; the loop below
		// re-adds children and re-shows buttons as needed.
		holder.itemsLayout.removeAllViews();
		holder.detailButton.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.GONE);
		// Buttons are shown and wired only inside the loop, so an order whose attachments are null
		// or empty shows no buttons.
		if (order.getAttachments() != null) {
			if (order.getAttachments().size() > 0) {
				for (int i = 0; i < order.getAttachments().size(); i++) {
					Credentials orderInfo = (Credentials) order.getAttachments().get(i);
					View subView = inflater.inflate(R.layout.order_item_childe, null);
					/** Product title */
					TextView productNameTextView = (TextView) subView.findViewById(R.id.tv_order_center_store_service_name);
					/** Product imgView */
					ImageView imgView = (ImageView) subView.findViewById(R.id.order_img);
					// The image URL is stored as the tag so ProductImageLoadListener can drop a
					// bitmap that belongs to a different URL.
					imgView.setTag(orderInfo.getPassword());
					productNameTextView.setText(orderInfo.getUsername());
					imageLoader.displayImage(orderInfo.getPassword(), imgView, displayOptions,
							new ProductImageLoadListener(this, orderInfo, imgView));
					holder.itemsLayout.addView(subView);
					View view2 = subView.findViewById(R.id.view_distace);
					// The divider is hidden on the last child only: with three attachments,
					// children 0 and 1 show it and child 2 does not.
					if (i == order.getAttachments().size() - 1) {
						view2.setVisibility(View.GONE);
					} else {
						view2.setVisibility(View.VISIBLE);
					}
					// Visibility depends on getStock() alone, so repeating this per child gives
					// the same result each time.
					if (order.getStock() == 18){
						holder.detailButton.setVisibility(View.VISIBLE);
					} else {
						holder.detailButton.setVisibility(View.GONE);
					}
					// Stock 15 labels the action button for confirming receipt and -1 labels it
					// for deleting; ActionClickListener makes the same 15 test to choose the
					// request.
					if (order.getStock() == 15){
						holder.actionButton.setVisibility(View.VISIBLE);
						holder.actionButton.setText("确认收货");
					} else if (order.getStock() == -1){
						holder.actionButton.setVisibility(View.VISIBLE);
						holder.actionButton.setText("删除订单");
					} else {
						holder.actionButton.setVisibility(View.GONE);
					}
					// Listeners are replaced on each pass, but every one holds the same order.
					holder.detailButton.setOnClickListener(new DetailClickListener(this, order));
					holder.actionButton.setOnClickListener(new ActionClickListener(this, order));
				}
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		/** 订单编号 */
		TextView orderIdText;
		/** 订单状态 */
		TextView stateText;
		TextView storeNameText;
		LinearLayout itemsLayout;
		TextView detailButton, actionButton;
	}
  
    /**
     * Sends a JSON body with queryType "60" and getBrand() as orderId, plus a functionId of
     * "newOrder", and DeleteOrderResponseHandler routes the reply to handleDeleteResponse.
     */
    final void deleteOrder(ServiceDetail order){
		
		RequestParams rp = new RequestParams();
		JSONObject data = new JSONObject();
		try {
			data.put("queryType", "60");
			data.put("orderId", order.getBrand());
		} catch (Exception e) {
			handler.obtainMessage(2).sendToTarget();
		}
		rp.put("functionId", "newOrder");
		RequestHelper.sendRequest(activity.getApplicationContext(), "http://gateway.example/client",
				data.toString(), rp, new DeleteOrderResponseHandler(this, order));
	}
    
    /**
     * Same request shape as deleteOrder but with queryType "150"; ConfirmReceiptResponseHandler
     * routes the reply to handleConfirmResponse.
     */
    final void confirmReceipt(ServiceDetail order){
		
		RequestParams rp = new RequestParams();
		JSONObject data = new JSONObject();
		try {
			data.put("queryType", "150");
			data.put("orderId", order.getBrand());
		} catch (Exception e) {
			handler.obtainMessage(2).sendToTarget();
		}
		rp.put("functionId", "newOrder");
		// 发送查询请求
		RequestHelper.sendRequest(activity.getApplicationContext(), "http://gateway.example/client",
				data.toString(), rp, new ConfirmReceiptResponseHandler(this, order));
	}
    
    /**
     * A "code" of "0" posts message 6 with the order as obj. Any other code posts nothing, and a
     * missing "code" key throws JSONException and posts 2.
     */
    final void handleDeleteResponse(JSONObject json, ServiceDetail order) {
		try {
			String code = json.getString("code");
			if (!TextUtils.isEmpty(code) && code.equals("0")) {
				Message message = new Message();
				message.what = 6;
				message.obj = order;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(2).sendToTarget();
		}
	}
    
    /**
     * Mirrors handleDeleteResponse but posts message 7 when the code is "0".
     */
    final void handleConfirmResponse(JSONObject json, ServiceDetail order) {
		try {
			String code = json.getString("code");
			if (!TextUtils.isEmpty(code) && code.equals("0")) {
				Message message = new Message();
				message.what = 7;
				message.obj = order;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(2).sendToTarget();
		}
	}

    /**
	 * 请求订单详情, 参数 encryptMobile true 加密, orderId 订单编号, queryType 40
	 */
    final void loadOrderDetail(ServiceDetail order) {

		RequestParams rp = new RequestParams();
		JSONObject data = new JSONObject();
		try {
			data.put("queryType", "40");
			data.put("encryptMobile", "true");
			data.put("orderId", order.getBrand());
		} catch (Exception e) {
			handler.obtainMessage(2).sendToTarget();
		}
		// Uses functionId "order" rather than the "newOrder" used by delete and confirm;
		// OrderDetailResponseHandler routes the reply to handleOrderDetailResponse.
		rp.put("functionId", "order");
		// 发送查询请求
		RequestHelper.sendRequest(activity.getApplicationContext(), "http://gateway.example/client",
				data.toString(), rp, new OrderDetailResponseHandler(this, order));
	}

	/**
	 * 处理请求订单返回的数据
	 */
	final void handleOrderDetailResponse(JSONObject response, ServiceDetail order) {
		// Any exception while parsing, such as a missing required key or a malformed "maps" value,
		// is caught below and reported as message 2, so no partly built detail is sent.
		try {
			/** 新建订单对象 */
			orderDetail = new VirtualServiceOrder();
			// The count comes from the clicked row's ServiceDetail, not from the response.
			orderDetail.setCount(Integer.valueOf(order.getEmissionStd()));
			ShopItem defaultShop = null;
			List<CarInfo> goodsListTemp = null;

			/** 获取返回的错误代码 */
			String code = response.getString("code");
			/** 获取订单数据的明细 */
			JSONObject orderDataDetail = response.isNull("data") ? null : response.getJSONObject("data");

			/** 错误代码为0时为成功获取 */
			if (("0".equals(code)) && (orderDataDetail != null)) {
				// A missing or null "locBuy" counts as false, which selects the "wareInfoList"
				// branch.
				boolean locBuy = orderDataDetail.isNull("locBuy") ? false : orderDataDetail.getBoolean("locBuy");
				if (locBuy) {
					/** 获取上门买的服务机构的详细信息 */
					JSONObject shopInfo = orderDataDetail.isNull("shopInfo") ? null : orderDataDetail.getJSONObject("shopInfo");
					if (shopInfo != null) {
						/** 新建店铺对象 */
						defaultShop = new ShopItem();
						/** 获取该服务机构的id号 */
						int jd_shopid = shopInfo.getInt("jd_shopid");
						/** 获取该服务机构的名称 */
						String name = shopInfo.getString("name");
						/** 获取该服务机构的地址 */
						String address = shopInfo.getString("address");
						/** 获取该机构的坐标 */
						String maps = shopInfo.isNull("maps") ? null : shopInfo.getString("maps");
						// A missing praise defaults to 5, and an integer rating is widened to
						// float.
						float praise = shopInfo.isNull("praise") ? 5 : shopInfo.getInt("praise");
						if (maps != null) {
							defaultShop.setMaps(maps);
							// Index 0 becomes the longitude and index 1 the latitude, so
							// "116.40,39.90" gives longitude 116.40 and latitude 39.90. A value
							// without a comma throws and ends in message 2.
							String[] coordinateStrings = maps.split(",");
							double latitude = Double.parseDouble(coordinateStrings[1]);
							double longitude = Double.parseDouble(coordinateStrings[0]);
							defaultShop.setLatitude(latitude);
							defaultShop.setLongitude(longitude);
						}

						String image = shopInfo.getString("images");
						String telephone = shopInfo.getString("telephone");
						defaultShop.setAddress(address);
						defaultShop.setShopId(jd_shopid);
						defaultShop.setName(name);
						defaultShop.setImages(image);
						defaultShop.setPraise(praise);
						defaultShop.setTelephone(telephone);
					}
					/** 获取上门购买的下的所有商品 */
					JSONArray goodsList = orderDataDetail.isNull("wareList") ? null : orderDataDetail
							.getJSONArray("wareList");
					// An absent or empty list leaves goodsListTemp null, so setWares later
					// receives null.
					if (goodsList != null && goodsList.length() > 0) {
						goodsListTemp = new ArrayList<CarInfo>();
						for (int i = 0; i < goodsList.length(); i++) {
							CarInfo carInfoTemp = new CarInfo();
							JSONObject carInfoJobject = goodsList.getJSONObject(i);
							/** 商品的名称 */
							String wareName = carInfoJobject.getString("wareName");
							/** 商品的数量 */
							String num = carInfoJobject.getString("num");
							/** 商品的价格 */
							String price = carInfoJobject.isNull("price") ? null : carInfoJobject.getString("price");
							/** 商品的是否可退货 */
							boolean canRefund = carInfoJobject.isNull("canRefund") ? false : carInfoJobject.optBoolean("canRefund");
							/** 商品的id */
							String wareId = carInfoJobject.getString("wareId");
							/** 获取商品的图片地址 */
							String url = carInfoJobject.isNull("url") ? "" : carInfoJobject.getString("url");
							// A null "url" becomes "", which leaves only the prefix as the image
							// URL.
							carInfoTemp.setImageUrl("http://pictures.example/s240x240_" + url);
							carInfoTemp.setWareId(wareId);
							carInfoTemp.setPrice(price);
							carInfoTemp.setWareName(wareName);
							carInfoTemp.setNum(num);
							carInfoTemp.setCanRefund(canRefund);
							goodsListTemp.add(carInfoTemp);
						}
					}
					// Mobile is set only in the locBuy branch; the other branch does not touch it.
					String mobile = orderDataDetail.isNull("mobile") ? null : orderDataDetail.getString("mobile");
					orderDetail.setMobile(mobile);
				} else {
					/** 如果为第三方非上门购买的订单, 则有名为wareInfoList的属性 */
					JSONArray goodsList = orderDataDetail.isNull("wareInfoList") ? null : orderDataDetail.getJSONArray("wareInfoList");
					if (goodsList != null && goodsList.length() > 0) {
						goodsListTemp = new ArrayList<CarInfo>();
						for (int i = 0; i < goodsList.length(); i++) {
							CarInfo carInfoTemp = new CarInfo();
							JSONObject carInfoJobject = goodsList.getJSONObject(i);
							/** 商品的名称 */
							String wareName = carInfoJobject.getString("wareName");
							/** 商品的数量 */
							String num = carInfoJobject.getString("num");
							/** 商品的价格 */
							String price = carInfoJobject.isNull("price") ? null : carInfoJobject.getString("price");
							/** 商品的id */
							String wareId = carInfoJobject.getString("wareId");
							/** 获取商品的图片地址 */
							String url = carInfoJobject.isNull("url") ? "" : carInfoJobject.getString("url");
							carInfoTemp.setImageUrl("http://pictures.example/s240x240_" + url);
							carInfoTemp.setWareId(wareId);
							carInfoTemp.setPrice(price);
							carInfoTemp.setWareName(wareName);
							carInfoTemp.setNum(num);
							goodsListTemp.add(carInfoTemp);
						}
					}
				}
				// defaultShop is non-null only when locBuy is true and "shopInfo" is present.
				orderDetail.setLocBuy(locBuy);
				orderDetail.setShop(defaultShop);
				/** 把该订单的商品信息保存到订单对象中 */
				orderDetail.setWares(goodsListTemp);
				/** 获取订单的编号 */
				long orderId = orderDataDetail.getLong("orderId");
				/** 获取该订单的总价格 */
				String totalPrice = new StringBuilder(String.valueOf(orderDataDetail.getDouble("totalPrice"))).toString();
				/** 获得订单的日期 */
				String orderTime = orderDataDetail.getString("orderTime");
				/** 获取订单的预约时间 */
				String appointment = orderDataDetail.getString("appointment");
				/** 获取订单的状态 */
				String orderStatusName = orderDataDetail.getString("orderStatusName");
				// totalPrice is the double's string form, so 120 becomes "120.0".
				orderDetail.setTotalPrice(totalPrice);
				orderDetail.setOrderTime(orderTime);
				orderDetail.setOrderId(orderId);
				orderDetail.setAppointment(appointment);
				orderDetail.setOrderStatusName(orderStatusName);

				// Message 4 carries the finished VirtualServiceOrder; a code other than "0" or a
				// null "data" posts 2 instead.
				Message message = new Message();
				message.obj = orderDetail;
				message.what = 4;
				handler.sendMessage(message);
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(2).sendToTarget();
		}
	}
}
