/*
 * Lists ProductInfo2 services with an icon, price texts and a featured tag. For items whose
 * barcode is "0" it also shows a distance to the nearest shop, fetched lazily. The first bind of
 * such an item sends a request through loadShopDistance, and DistanceResponseHandler routes the
 * reply to handleDistanceResponse. That method caches the distance in the item's tag so later
 * binds reuse it. Because rows are recycled, the distance view and the icon are each tagged with
 * the key of the item they show, and late results apply only while that tag still matches. Errors
 * are posted as message code 2 to the shared handler.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceAdapter extends BaseAdapter {

	private List<ProductInfo2> services;

	/**
	 * Grows by one skuId for each distance request sent; the same skuId is added again if its row
	 * is bound again before the reply arrives.
	 */
	private List<String> skuIds = null;
	/**
	 * Created during field initialization, so the Handler binds to the constructing thread's
	 * Looper, and that thread must have one.
	 */
	Handler handler = new ShopHandler(this);
	private DisplayImageOptions displayOptions;
	private ChargingStation userLocation;
	private boolean showMinDistance;
	private ImageLoader imageLoader;
	private Context context;

	private LayoutInflater inflater;
	public List<String> getSkuIds() {
		return skuIds;
	}

	public void setSkuIds(List<String> skuIds) {
		this.skuIds = skuIds;
	}
	
	 
	public ServiceAdapter(Context context, List<ProductInfo2> services,
			DisplayImageOptions options, ImageLoader imageLoader,
			ChargingStation userLocation, boolean showMinDistance) {
		if(services==null){
			this.services = new ArrayList<ProductInfo2>();
		}else{
			this.services = services;
		}
		 
		this.displayOptions = options;
		// A null location is replaced by an empty ChargingStation, so loadShopDistance always adds
		// the location fields.
		if(userLocation==null){
			this.userLocation=new ChargingStation();
		}else{
			this.userLocation = userLocation;
		}
		 
		this.showMinDistance = showMinDistance;
		this.imageLoader = imageLoader;
		this.skuIds = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ServiceViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ServiceViewHolder();
			convertView = inflater.inflate(R.layout.item_subservice, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_service_name);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_service_store_mindistance);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_service_price);
			viewHolder.cannotBuyTag = (TextView) convertView.findViewById(R.id.iv_cannotbuy_tag);
			viewHolder.maintainTag = (TextView) convertView.findViewById(R.id.iv_maintain_tag);
			viewHolder.goStoreTag = (TextView) convertView.findViewById(R.id.iv_gostore_tag);
			viewHolder.dividerLine = convertView.findViewById(R.id.view_subservice_devide_line);
			viewHolder.marketPriceView = (TextView) convertView.findViewById(R.id.tv_service_market_price);
			// Set once at inflation and kept when the view is recycled. The strike-through is
			// added to the paint's flags, so anti-aliasing stays.
			viewHolder.marketPriceView.getPaint().setFlags(viewHolder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中线
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ServiceViewHolder) convertView.getTag();
		}

		ProductInfo2 service = services.get(position);
 
		
		if("0".equals(service.getBarcode())){//如果是需要计算距离
			viewHolder.distanceView.setVisibility(View.VISIBLE);
			// The cache stays null until a reply carries minDis, so every bind before that sends
			// another request.
			if (service.getTag() == null) {//如果对象的距离值为空，则加载该距离
				loadShopDistance(service, viewHolder.distanceView);
			} else {//如果对象的距离值不为空
				// The view is tagged with this item's getSkuId() value, the one sent as skuId,
				// so a pending response for another item does not overwrite the text.
				viewHolder.distanceView.setTag(service.getSkuId());
				viewHolder.distanceView.setText(service.getTag());
			}
		}else{
			viewHolder.distanceView.setVisibility(View.GONE);
		}

			// The tag is shown or hidden on every bind so a recycled row does not keep the
			// previous item's state.
			if (service.isFeatured()) {
				viewHolder.cannotBuyTag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cannotBuyTag.setVisibility(View.GONE);
			}

		// The icon's tag records the URL this row wants; ServiceImageListener sets the bitmap only
		// while the loaded URL still equals it.
		viewHolder.icon.setTag(service.getImageUrl());
		if (service.getImageUrl() != null) {
			imageLoader.displayImage(service.getImageUrl(),viewHolder.icon
								, displayOptions,
								new ServiceImageListener(this,viewHolder,service));
		} else {
			// With no URL, any load still running for this recycled view is cancelled and its old
			// image is cleared.
			imageLoader.cancelDisplayTask(viewHolder.icon);
			viewHolder.icon.setImageDrawable(null);
		}
		
		viewHolder.nameView.setText(service.getPrice());

		// For example, a JD price of "128" shows as "¥128".
		viewHolder.priceView.setText("¥" + service.getJdPrice());


		return convertView;
	}
	
	/**
	 * 根据skuId和用户位置信息，加载该商品的最小距离
	 * @param service 要计算距离的shopService对象
	 * @param distanceView 要显示距离信息的控件
	 */
	private void loadShopDistance(final ProductInfo2 service,final TextView distanceView){
   
		skuIds.add(service.getSkuId());//把当前执行的skuId添加到数组中
		distanceView.setTag(service.getSkuId());//为该控件设置skuId的标记，用作数据更新时判断正确性
		// Common device parameters form the base, and functionId plus a JSON body with the query
		// type, skuId and location are added to them.
		RequestParams params = DeviceUtil.buildCommonParams(context);
		params.put("functionId","newShop");
		JSONObject jo = new JSONObject();
		 
		try {
			jo.put("queryType","50");
			jo.put("skuId",service.getSkuId());
			jo.put("isGps",true);
			
			if(userLocation!=null){//如果用户位置信息不为空，则加入到参数中
				jo.put("lng", userLocation.getLongitude());
				jo.put("lat", userLocation.getLatitude());
				jo.put("province",userLocation.getProvince());
				jo.put("city",userLocation.getCity());
				jo.put("sort",1);
			}  
		} catch (Exception e) {
			 
		}
		 
		// If a put throws, the exception is swallowed and the body is sent with the fields added
		// before it.
		params.put("body",jo.toString());
		RequestHelper.sendRequest(context, "https://gateway.example/client", params, new DistanceResponseHandler(this,distanceView,service));
	}
 
	/**
	 * 处理服务详情中加载周边门店距离的响应结果
	 * 
	 * @param response 距离响应结果
	 * @param distanceView  要显示距离信息的控件
	 * @param shopService 要显示距离的对象
	 */
	final void handleDistanceResponse(JSONObject response,
			TextView distanceView,ProductInfo2 shopService) {
 
		try {
			// A missing code key throws a JSONException, which the catch below turns into message
			// 2.
			String code = response.getString("code");
			JSONObject data = response.isNull("data")?null:response.getJSONObject("data");
			
			// Only code "0" with a non-null data object counts as success. For example, code "1"
			// or a null data both post message 2 and leave the cached distance null.
			if(!"0".equals(code) || data==null){
				// 2: network error message
				handler.obtainMessage(2).sendToTarget();
				return;
			}
			
			String minDis = null;
			if(!data.isNull("minDis")){
				minDis= data.getString("minDis");
			}
			// A reply without minDis changes nothing, so the item is requested again on its next
			// bind.
			if (minDis != null) {
				shopService.setTag(minDis);//为bean添加标记，该距离已经计算
				Log.i("tag======================"+distanceView.getTag(), "-------"+shopService.getSkuId());
				// The cache is written even if the row now shows another item; the text is set
				// only while the view's tag still equals this skuId.
				if(distanceView.getTag().equals(shopService.getSkuId()))
				distanceView.setText(shopService.getTag());//设置距离
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======"+e);
			handler.obtainMessage(2).sendToTarget();
		}
	}
  
	class ServiceViewHolder {
		TextView cannotBuyTag;
		TextView maintainTag;
		TextView goStoreTag;
		TextView nameView;
		TextView distanceView;
		TextView priceView;
		TextView marketPriceView;
		View dividerLine;
		ImageView icon;
	}
	
	private static final int TYPE_SERVICE = 1;

	private static final int TYPE_SHOP = 2;

	private static final int TYPE_OTHER = 3;
	
}
