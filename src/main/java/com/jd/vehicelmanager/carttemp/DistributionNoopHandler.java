/*
 * Handler tied to a DistributionActivity whose handleMessage matches no code, so every message it
 * receives is dropped.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class DistributionNoopHandler extends Handler {
					final DistributionActivity activity;

					DistributionNoopHandler(final DistributionActivity activity) {
						this.activity = activity;
					}

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						default:
							break;
						}
					}
				}
