/*
 * Makes the clicked vehicle the default. The code treats an odd getDefaultDis() as the default
 * mark. A click on an even vehicle raises its value by one through LocalDataDao, lowers the
 * previous default's value by one, then reloads every vehicle into the adapter.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.jd.vehicelmanager.bean.VehicleModel;

/**
 * Switch default vehicle function
 * 
 */
class VehicleClickListener implements OnClickListener {
	final VehicleListAdapter adapter;
	private final VehicleModel vehicle;

	VehicleClickListener(VehicleListAdapter vehicleListAdapter, VehicleModel item) {
		this.adapter = vehicleListAdapter;
		this.vehicle = item;
	}

	@Override
	public void onClick(View v) {
		
		// An odd value means this vehicle is already the default, so the click does nothing.
		if (vehicle.getDefaultDis() % 2 == 1) {
			return;
		} else {
			// Raising an even value by 1 makes it odd. For example, 2 becomes 3 and marks this
			// vehicle.
			adapter.cartManager.updateVehicleFlag(vehicle.getModelId(),
					vehicle.getDefaultDis() + 1);
			// selectedItem is the last odd row bound by getView. Lowering its value, for example 3
			// to 2, clears the old mark. When no default has been bound yet, this step is skipped.
			if (adapter.selectedItem != null) {
				adapter.cartManager.updateVehicleFlag(adapter.selectedItem.getModelId(),
						adapter.selectedItem.getDefaultDis() - 1);
			}

			// refresh vehicle list
			VehicleListAdapter adapter2 = (VehicleListAdapter) adapter;
			// The list is reloaded from the database so that the rows and selectedItem reflect the
			// new flags.
			adapter2.setVehicles(adapter2.cartManager.getAllVehicles());
		}
	}
}
