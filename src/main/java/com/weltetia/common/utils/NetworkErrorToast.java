/*
 * Shows a long, centered toast with a fixed network-error message and an error icon, built on the
 * host activity's application context. It does nothing when the holder, its activity or that
 * context is missing.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weltetia.common.R;
import com.weltetia.common.host.HostActivity;

class NetworkErrorToast implements Runnable
{
	private final HostActivity holder;
	final Callbacks.RequestTask host;

	NetworkErrorToast( Callbacks.RequestTask rt, HostActivity hostActivity )
	{
		this.host = rt;
		this.holder = hostActivity;
	}

	@Override
	public void run()
	{
		if( holder != null && holder.getActivity() != null && holder.getActivity().getApplicationContext() != null )
		{
			Context ctx = holder.getActivity().getApplicationContext();
			Toast t = Toast.makeText( ctx, "哎呦，网络不太给力，请检查后重试", Toast.LENGTH_LONG );
			t.setGravity( Gravity.CENTER, 0, 0 );
			LinearLayout toast = (LinearLayout) t.getView();
			ImageView im = new ImageView( ctx );
			im.setImageResource( R.drawable.error_tip );
			// Index 0 puts the icon before the message inside the toast's default layout.
			toast.addView( im, 0 );
			t.show();
		}
	}
}
