/*
 * Handles message 1 for MaintainDeteActivity by choosing where to go with its combined maintenance
 * entity. When the entity has both recommended parts and sub-services, it opens
 * MaintailProgramActivity; otherwise it opens whichever single list is present. Other message
 * codes are ignored.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.act.MaintailProgramActivity;

class MaintainDeteHandler2 extends Handler {

	final MaintainDeteActivity activity;

	MaintainDeteHandler2(MaintainDeteActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.combineEntity.getRecommendParts() != null
					&& activity.combineEntity.getSubServices() != null) {
				Intent intent = new Intent(activity,
						MaintailProgramActivity.class);
				Bundle b = new Bundle();
				// The extras carry the car model id, a "MainTainDete" origin tag and the whole
				// entity, which putSerializable stores as a Serializable.
				b.putString("carModelId", activity.carEntity.getCarModelId());
				b.putString("FromWhere", "MainTainDete");
				b.putSerializable("combileEntity", activity.combineEntity);
				intent.putExtras(b);
				activity.startActivity(intent);
			} else {
				// When neither list is present, this message does nothing.
				if (activity.combineEntity.getRecommendParts() != null) {
					activity.openRecommendParts();
				} else if (activity.combineEntity.getSubServices() != null) {
					activity.openSubServiceList();
				}
			}
			break;
		}
	}
}
