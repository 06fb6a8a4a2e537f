/*
 * Passes cart messages to a DistributionActivity: code 121 removes the CartItem carried in
 * msg.obj, and every other code is ignored.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class DistributionActivityHandler extends Handler {
					final DistributionActivity activity;

					DistributionActivityHandler(final DistributionActivity activity) {
						this.activity = activity;
					}

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// msg.obj is cast before the switch, so every message must carry a
						// CartItem or null, whatever its code.
						final CartItem obj = (CartItem) msg.obj;
						switch (msg.what) {
						case 121:
							activity.removeCartItem(obj);
							break;
						default:
							break;
						}
					}

				}
