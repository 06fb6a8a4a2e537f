/*
 * Picks a vehicle model from VModelActivity's list, stamps it with the activity's series id and
 * logo fields, and returns it unless its model id is already in carDatabase.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.util.ToastUtil;

class ModelItemClickListener implements AdapterView.OnItemClickListener {
    
	final VModelActivity activity;
    
	ModelItemClickListener(VModelActivity activity){
    	this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes modelList, the same list ModelListHandler binds the adapter to.
		// selectedModel stays set even when the duplicate toast shows.
		activity.selectedModel = activity.modelList.get(position);
		activity.selectedModel.setSeriesId(activity.seriesId);
		activity.selectedModel.setLogoUrl(activity.logoUrl);
		activity.selectedModel.setLogoIsCircle(activity.logoIsCircle);
		if(activity.carDatabase.hasVehicle(activity.selectedModel.getModelId())){
			ToastUtil.showToast(activity.getApplicationContext(), "该车辆已存在车型库中，请选择别的车型");
		}else{
			activity.returnSelectedModel();
		}
		
	}

}
