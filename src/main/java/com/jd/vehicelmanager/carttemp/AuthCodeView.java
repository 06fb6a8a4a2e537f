/*
 * Supplies popup content that shows a verification image and a car number and lets the user type
 * the code. The constructor inflates layout_autho_code into this view and binds its children in
 * initViews. setTargets must run before any click, because onClick posts through handler and would
 * throw NullPointerException while it is null. Both buttons send the typed code, and only the
 * check button also dismisses the popup.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

public class AuthCodeView extends LinearLayout implements View.OnClickListener
{

	private Context context ;
	
	private Handler handler;
	
	private String carNumber;
	
	private Bitmap image;
	
	private PopupWindow popupWindow;
	
	private EditText authCodeInput;
	
	private TextView carNumberView, checkButton, nextAuthButton;
	
	private ImageView authImage;
	
	public AuthCodeView(Context context, Bitmap image, String carNumber)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_autho_code, this, true);
		this.context = context;
		this.carNumber = carNumber;
		this.image = image;
		initViews();
	}
	
	public void setData(Bitmap image, String carNumber)
	{
		
	}
	
	private void initViews()
	{
		nextAuthButton = (TextView) this.findViewById(R.id.next_auth);
		carNumberView = (TextView) this.findViewById(R.id.car_num);
		checkButton = (TextView) this.findViewById(R.id.check);
		authCodeInput = (EditText) this.findViewById(R.id.autho_code);
		authImage = (ImageView) this.findViewById(R.id.auth_img);
		authImage.setImageBitmap(image);
		carNumberView.setText(carNumber);
		checkButton.setOnClickListener(this);
		nextAuthButton.setOnClickListener(this);
	}
	
	/**
	 * The popup may be null, in which case the check button only sends the code; the handler may
	 * not be null.
	 */
	public void setTargets(PopupWindow popupWindow, Handler handler)
	{
		this.popupWindow = popupWindow;
		this.handler = handler;
	}
	
	@Override
	public void onClick(View view)
	{
		String authCode = authCodeInput.getText().toString();
		// msg.what stays 0 for both buttons, so the message alone does not tell the receiver which
		// button was pressed.
		Message msg = handler.obtainMessage();
		msg.obj = authCode;
		handler.sendMessage(msg);
		switch (view.getId())
		{
			case R.id.check:
				if (popupWindow != null)
				{
					popupWindow.dismiss();
				}
				break;
		}
	}

}
