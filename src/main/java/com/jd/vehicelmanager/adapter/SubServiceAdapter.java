/*
 * Lists CarInfo entries as service rows and, for level-0 entries, fetches and shows a minimum
 * distance for each entry. getView binds the name, prices and icon, loads the icon through
 * DistanceImageListener, and for a level-0 entry either starts loadDistance or shows the cached
 * remark. loadDistance posts a request, and ShopInfoResponseHandler routes the reply to
 * handleDistanceResponse. That method stores minDis in the entry and fills the view if it still
 * shows that skuId. Messages about loaded or failed distances go to a SubServiceHandler.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists CarInfo entries. For level-0 entries it requests a distance once per getSkuId value, which
 * is sent as "skuId". The result is cached in the entry's remark.
 */
public class SubServiceAdapter extends BaseAdapter{
	private List<CarInfo> subServices;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * When true, no distance is requested or shown for any entry.
	 */
	private boolean hideDistance;
	private static final int MSG_DISTANCE_LOADED = 1;
	/**
	 * Package-visible so that ShopInfoResponseHandler can post it.
	 */
	static final int MSG_DISTANCE_FAILED = 2;
	private static final int MSG_RESERVED = 3;
	/**
	 * Holds the getSkuId values whose distance request has already been started, so rebinding a
	 * row does not send a second request. Values are only ever added here, so an entry whose
	 * request failed is not requested again.
	 */
	private List<String> pendingSkus = null;
	private ChargingStation userLocation;
	
	
	public List<String> getPendingSkus() {
		return pendingSkus;
	}

	/**
	 * getView and loadDistance call methods on this list, so it must not be null while distances
	 * are shown.
	 */
	public void setPendingSkus(List<String> pendingSkus) {
		this.pendingSkus = pendingSkus;
	}

	public SubServiceAdapter(Context context, List<CarInfo> subServices, DisplayImageOptions displayOptions, 
			ImageLoader imageLoader, ChargingStation location, boolean hideDistance) {
		if (subServices == null) {
			this.subServices = new ArrayList<CarInfo>();
		} else {
			this.subServices = subServices;
		}
		this.displayOptions = displayOptions;
		// A null location is replaced by an empty ChargingStation. The null check in loadDistance
		// therefore always passes, and the request sends whatever that object's getters return.
		if(location == null){
			this.userLocation = new ChargingStation();
		}else{
			this.userLocation = location;
		}
		this.hideDistance = hideDistance;
		this.imageLoader = imageLoader;
		pendingSkus = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	class SubServiceViewHolder {
		ImageView icon;
        TextView name;
        TextView distance;
        TextView price;
        TextView marketPrice;
        TextView cannotBuyTag;
        TextView maintainTag;
        TextView goStoreTag;
        View divider;

        private SubServiceViewHolder() {}
    }
	
	@Override
	public int getCount() {
		return subServices.size();
	}

	@Override
	public Object getItem(int position) {
		return subServices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubServiceViewHolder holder;
		if (convertView == null) {
            holder = new SubServiceViewHolder();
            convertView = inflater.inflate(R.layout.item_subservice, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_service_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_service_store_mindistance);
            holder.price = (TextView) convertView.findViewById(R.id.tv_service_price);
            holder.cannotBuyTag = (TextView)convertView.findViewById(R.id.iv_cannotbuy_tag);
            holder.maintainTag = (TextView)convertView.findViewById(R.id.iv_maintain_tag);
            holder.goStoreTag = (TextView)convertView.findViewById(R.id.iv_gostore_tag);
            holder.divider = convertView.findViewById(R.id.view_subservice_devide_line);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_service_market_price);
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (SubServiceViewHolder) convertView.getTag();
        }
		final CarInfo subService = subServices.get(position);
		if(subService.isHidden()){
			holder.cannotBuyTag.setVisibility(View.GONE);
		}else{
			holder.cannotBuyTag.setVisibility(View.GONE);
		}
		if(subService.getLevel() == 1){
    		holder.maintainTag.setVisibility(View.GONE);
    		holder.goStoreTag.setVisibility(View.GONE);
    	}else{
    		holder.maintainTag.setVisibility(View.GONE);
    		holder.goStoreTag.setVisibility(View.GONE);
    	}
		// The tag is set before the load starts, so DistanceImageListener can tell whether the row
		// has moved on to another entry by the time the image arrives.
		holder.icon.setTag(subService.getBrand());
		if (subService.getBrand() != null) {
            imageLoader.displayImage(subService.getBrand(),
                    holder.icon, displayOptions, new DistanceImageListener(this, holder, subService));
        }
		// The distance view is tagged with the skuId, then cleared and hidden on every bind. It
		// becomes visible again only below, or in handleDistanceResponse, when its tag still
		// matches.
		holder.distance.setTag(subService.getSkuId());
		holder.distance.setText("");
		holder.distance.setVisibility(View.GONE);
		holder.name.setText(subService.getName());
		holder.price.setText("¥" + subService.getFuel());
		holder.marketPrice.setText("市场价：¥" + subService.getMarketPrice());
		if(!hideDistance &&subService.getLevel() == 0){
			// This covers three cases. With no remark and no request yet, a request starts. With
			// no remark but a request already sent, the view stays hidden until the reply arrives.
			// With a cached remark, the remark is shown.
			if(subService.getRemark() == null && !pendingSkus.contains(subService.getSkuId())){
				loadDistance(subService, holder.distance );
			} else if(subService.getRemark() != null)
				if(holder.distance.getTag().equals(subService.getSkuId())){
					holder.distance.setVisibility(View.VISIBLE);
					holder.distance.setText(subService.getRemark());
				}
		}
		
		return convertView;
	}
	
	
    private void loadDistance(CarInfo subService, final TextView distanceView) {
        pendingSkus.add(subService.getSkuId());
        RequestParams params = new RequestParams();
        params.put("functionId", "shop");
        JSONObject param = new JSONObject();
        // The JSON travels as a string in the "body" form field under functionId "shop", with
        // queryType "50" and sort 1 as fixed values. If a put throws, the error is printed and the
        // body is sent with the fields added so far.
        try {
			param.put("queryType", "50");
			param.put("skuId", subService.getSkuId());
			param.put("isGps", true);
			if(userLocation !=null){
				param.put("lng", userLocation.getLongitude());
				param.put("lat", userLocation.getLatitude());
				param.put("province", userLocation.getAddress());
				param.put("city", userLocation.getName());
				param.put("sort", 1);
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
        params.put("body", param.toString());

        RequestHelper.postWithUserAgentAlt(context, "http://gw.carservice.example/client",
                params, new ShopInfoResponseHandler(this, distanceView, subService));
    }
    
    
    /**
     * Only code "0" with a non-null data object counts as success. In that case a non-null minDis
     * is cached as the remark, posted as MSG_DISTANCE_LOADED, and written to the view if the view
     * still carries this skuId. A "0" reply without minDis changes nothing. Any other code, or a
     * JSON error such as a missing "code", posts MSG_DISTANCE_FAILED.
     */
    final void handleDistanceResponse(JSONObject response, TextView distanceView, CarInfo subService) {
		try {
			
			String result =  response.getString("code");
			JSONObject datas = response.isNull("data") ? null : response.getJSONObject("data");
			String distance = null;
            if ("0".equals(result) && datas != null) {
            	distance = datas.isNull("minDis") ? null : datas.getString("minDis");
                if (distance != null) {
                    subService.setRemark(distance);
                    this.handler.obtainMessage(MSG_DISTANCE_LOADED, distance).sendToTarget();
                    if(distanceView.getTag().equals(subService.getSkuId())){
        				distanceView.setVisibility(View.VISIBLE);
        				distanceView.setText(subService.getRemark());
        			}
                }
            } else {
            	this.handler.obtainMessage(MSG_DISTANCE_FAILED).sendToTarget();
            }
		} catch (Exception e) {
			Logger.info("info", "=========异常======"+ e);
			this.handler.obtainMessage(MSG_DISTANCE_FAILED).sendToTarget();
		}

	}
	
    /**
     * Built with the adapter. Handler's no-argument constructor binds it to the looper of the
     * constructing thread, so the adapter must be created on a thread that has a looper.
     */
    Handler handler = new SubServiceHandler(this);

}
