/*
 * Runs the region picker as a stack of fragments in a single container. onCreate adds the province
 * step, and each later step arrives through onFragmentRestored, which replaces the current step
 * and pushes the change onto the back stack. The title-bar button and the system back both pop one
 * step at a time, and only the first step closes the screen.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.callback.FragmentCallback;
import com.jd.vehicelmanager.fragment.ConsiProvinceFragment;

/**
 * 配送地区选择: hosts the province > city > area > town steps (fragment/Consi*Fragment). Each step
 * asks for the next one through FragmentCallback; the last step sets the result (provinceName,
 * cityName, areaName, townName, Province_id, City_id, Area_id, Town_id) and closes this screen.
 * Back goes to the previous step.
 */
public class ConsigneeAreaActivity extends BaseActivity implements FragmentCallback, View.OnClickListener {

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_area);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("选择地区");

		fragmentManager = getSupportFragmentManager();
		// After a recreation the fragment manager restores the steps itself, so adding the
		// province step again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fl_consignee_area, new ConsiProvinceFragment());
			transaction.commit();
		}
	}

	@Override
	public void onFragmentRestored(Fragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The last two animations play when a step is popped, sliding the other way.
		transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
				R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		transaction.replace(R.id.fl_consignee_area, fragment);
		transaction.addToBackStack(null);
		// Lets the step change go through even after the activity state has been saved; such a
		// change is lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		// The province step was added without the back stack, so the count is the number of steps
		// past it. At the town step it is 3: three presses pop back to the province, and the
		// fourth finishes the screen.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
}
