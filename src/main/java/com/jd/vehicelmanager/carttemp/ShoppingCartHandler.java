/*
 * Handles messages for a ShoppingCartAdapter. obj is cast to CartItem before the switch, so a
 * message carrying any other type throws ClassCastException. For code 1 it parses the quantity
 * text of the row that was bound last.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class ShoppingCartHandler extends Handler 
{
	final ShoppingCartAdapter adapter;
	
	ShoppingCartHandler(ShoppingCartAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    @Override
    public void handleMessage(Message msg) 
    {
        CartItem cart = (CartItem) msg.obj;
        switch (msg.what)
        {
            case 1:
            {
                Integer.parseInt(adapter.holder.quantityView.getText().toString());

                break;
            }
        }
    }
}
