/*
 * Lists appointment entries in two row layouts, chosen by each item's isAvailable() flag, and
 * sends row taps to add, edit or cancel actions. Add and edit both go through openAppointment,
 * which starts AppointmentActivity for a result. Cancel posts a request, and its callback passes
 * the reply to handleCancelResponse. The outcome becomes a message on cancelHandler, which shows a
 * toast and, on success, broadcasts a refresh action. The listener, callback and handler classes
 * reach back into this adapter through its package-visible context, cancelHandler and methods.
 */
package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.AppointmentActivity;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约中心
 */
public class AppointmentAdapter extends BaseAdapter {
	/**
	 * Package-visible because the cancel handler reads it for toasts and broadcasts.
	 * openAppointment casts it to Activity, so it must be an Activity when add or edit is tapped.
	 */
	Context context;
	private List<ServiceDetail> items;
	private LayoutInflater inflater;
	private int currentType;
	/**
	 * Row type values must lie in 0 to getViewTypeCount()-1, which 0 and 1 satisfy for a count of
	 * 2.
	 */
	private final int viewTypeCount=2;
	private final int viewTypeYet=0;
	private final int viewTypeNot=1;
	/**
	 * These values match the case labels 1 and 2 in AppointmentCancelHandler, so changing one side
	 * without the other drops the toast.
	 */
	private static final int MSG_CANCEL_SUCCESS = 1;
	static final int MSG_CANCEL_FAILURE = 2;
    /**
     * Built together with the adapter, so the no-argument Handler constructor binds it to the
     * looper of the thread that creates the adapter. Messages posted from network callbacks are
     * handled there.
     */
    Handler cancelHandler=new AppointmentCancelHandler(this);
	
	public AppointmentAdapter(Context mContext,List<ServiceDetail> list) {
		context=mContext;
		// A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
		// reference, so the caller's later changes show after notifyDataSetChanged.
		if(list==null){
			items=new ArrayList<ServiceDetail>();
		}else{
			items=list;
		}
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return   items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Available items get the layout with a time line and edit and cancel actions; all others
		// get the layout that has only an add action.
		return items.get(position).isAvailable()?viewTypeYet:viewTypeNot;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentType=getItemViewType(position);
		ServiceDetail mAppointment=items.get(position);
		if(currentType==viewTypeYet){
			AppointmentYetHolder mHolder;
			// ListView only hands back a recycled view of the same type as the row, so the tag
			// cast in each branch matches its holder class.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_appoint_yet, null);
				mHolder=new AppointmentYetHolder();
				mHolder.timeView=(TextView)convertView.findViewById(R.id.tv_appoint_time);
				mHolder.serviceNameView=(TextView)convertView.findViewById(R.id.tv_appoint_service_name);
				mHolder.storeNameView=(TextView)convertView.findViewById(R.id.tv_appoint_store_name);
				mHolder.updateView=(TextView)convertView.findViewById(R.id.tv_appoint_update);
				mHolder.cancelView=(TextView)convertView.findViewById(R.id.tv_appoint_cancel);
				convertView.setTag(mHolder);
			}else{
				mHolder=(AppointmentYetHolder)convertView.getTag();
			}
			mHolder.timeView.setText(mAppointment.getCoverImage());
			mHolder.serviceNameView.setText(mAppointment.getLicensePlate());
			// Visibility is set in both branches because a recycled row may have hidden the store
			// line for an earlier item.
			if(mAppointment.getYear()==null){
				mHolder.storeNameView.setVisibility(View.GONE);
			}else{
				mHolder.storeNameView.setVisibility(View.VISIBLE);
				mHolder.storeNameView.setText(mAppointment.getYear());
			}
			// Listeners are replaced on every bind, so a recycled row acts on the item it now
			// shows and not on the item it was built for.
			mHolder.updateView.setOnClickListener(new AppointmentEditListener(this, mAppointment));
			mHolder.cancelView.setOnClickListener(new AppointmentCancelListener(this, mAppointment));
		}else{
			AppointmentNotHolder mHolder;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_appoint_not, null);
				mHolder=new AppointmentNotHolder();
				mHolder.serviceNameView=(TextView)convertView.findViewById(R.id.tv_appoint_not_service_name);
				mHolder.storeNameView=(TextView)convertView.findViewById(R.id.tv_appoint_not_store_name);
				mHolder.addView=(TextView)convertView.findViewById(R.id.tv_appoint_add);
				convertView.setTag(mHolder);
			}else{
				mHolder=(AppointmentNotHolder)convertView.getTag();
			}
			mHolder.serviceNameView.setText(mAppointment.getLicensePlate());
			if(mAppointment.getYear()==null){
				mHolder.storeNameView.setVisibility(View.GONE);
			}else{
				mHolder.storeNameView.setVisibility(View.VISIBLE);
				mHolder.storeNameView.setText(mAppointment.getYear());
			}
			mHolder.addView.setOnClickListener(new AppointmentAddListener(this, mAppointment));
		}
		return convertView;
	}
	
	/**
	 * isnew is true from the add listener and false from the edit listener. With no network, only
	 * a toast is shown and no screen starts.
	 */
	final void openAppointment(ServiceDetail mAppointment,boolean isnew) {
		if (NetworkUtil.isNetworkAvailable(context)) {

			Intent mIntent = new Intent(context, AppointmentActivity.class);
			mIntent.putExtra("SelectTime", mAppointment.getCoverImage());
			mIntent.putExtra("ShopId", mAppointment.getSeats());
			mIntent.putExtra("TradeInfo", mAppointment);
			mIntent.putExtra("FromAppCenter", true);
			mIntent.putExtra("isnew", isnew);
			// isReal is set only for items that are not recommended; for the others the extra is
			// absent rather than false.
			if (!mAppointment.isRecommended()) {
				mIntent.putExtra("isReal", true);
			}
			((Activity)context).startActivityForResult(mIntent, 1);
			((Activity)context).overridePendingTransition(R.anim.slide_in_from_right ,R.anim.slide_out_to_left);

		} else {
			ToastUtil.showToast(context, "网络出错，请检查网络配置！");
		}
	}

	private class AppointmentYetHolder{
		TextView timeView;
		TextView serviceNameView;
		TextView storeNameView;
		TextView updateView;
		TextView cancelView;
	}
	
	private class AppointmentNotHolder{
		TextView serviceNameView;
		TextView storeNameView;
		TextView addView;
	}

	
	/**
	 * 取消预约
	 */
	void cancelAppointment(ServiceDetail mAppointment) {
		RequestParams mParams = new RequestParams();
		JSONObject mBodyJson = new JSONObject();
		// Any exception from put is swallowed, and the request still goes out with whatever fields
		// were added before it.
		try {
			mBodyJson.put("queryType", "30");
			mBodyJson.put("appointmentId",
					mAppointment.getCreatedAt());
		} catch (Exception e) {

		}
		mParams.put("functionId", "appointment");
		// The callback keeps a reference to this adapter and reports back through
		// handleCancelResponse or, on HTTP failure, directly through cancelHandler.
		RequestHelper.postEncryptedBodyAlt(context, "http://gateway.example/client",
                mBodyJson.toString(), mParams, new CancelAppointmentCallback(this));

	}
	
	/**
	 * 取消预约返回
	 */
	void handleCancelResponse(JSONObject mJson) {
		try {
			// Only a "code" of "0" counts as success. Any other code, a missing code or a null
			// response (caught by the catch block) posts the failure message.
			if ("0".equals(mJson.getString("code"))) {
				cancelHandler.obtainMessage(MSG_CANCEL_SUCCESS).sendToTarget();
			} else {
				cancelHandler.obtainMessage(MSG_CANCEL_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			cancelHandler.obtainMessage(MSG_CANCEL_FAILURE).sendToTarget();
		}
	}
}
