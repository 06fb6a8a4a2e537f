/*
 * ProgressBar that every constructor sets up as an indeterminate spinner with fixed square
 * RelativeLayout parameters, centred in its parent.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weltetia.common.R;
import com.weltetia.common.utils.ScreenUtil;

/**
 * 
 * 公用控件，圈圈控件
 */
public class JDProgressBar extends ProgressBar {

	public JDProgressBar(Context context){
		super(context);
		setupLayout();
	}
	
	public JDProgressBar(Context context,AttributeSet attrs){
		super(context,attrs);
		setupLayout();
	}
	
	public JDProgressBar(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		setupLayout();
	}
	
	private void setupLayout(){
		// Both sides are dpToPx(34); the CENTER_IN_PARENT rule only takes effect inside a
		// RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(34), ScreenUtil.dpToPx(34));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(layoutParams);
		
		// Indeterminate mode animates this drawable instead of showing a progress amount.
		setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_small));
		setIndeterminate(true);
	}
	
}
