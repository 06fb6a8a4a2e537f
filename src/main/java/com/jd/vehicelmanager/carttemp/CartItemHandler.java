/*
 * Handles messages for a CartItemAdapter. Only code 1 is matched, and there it parses the quantity
 * text of the adapter's last bound row; every other code is ignored.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class CartItemHandler extends Handler {
					final CartItemAdapter adapter;

					CartItemHandler(CartItemAdapter adapter) {
						this.adapter = adapter;
					}

					@Override
					public void handleMessage(Message msg) {
						final CartItem obj = (CartItem) msg.obj;
						switch (msg.what) {
						case 1:
							int number = Integer.parseInt(adapter.holder.numberView.getText().toString());
							break;
						default:
							break;
						}
					}
				}
