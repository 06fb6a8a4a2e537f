/*
 * Receives the distance messages that SubServiceAdapter posts. handleMessage returns for every
 * message code, so these messages change no state.
 */
package com.jd.vehicelmanager.adapter;

import android.os.Handler;
import android.os.Message;

class SubServiceHandler extends Handler {
		
		final SubServiceAdapter adapter;
		
		SubServiceHandler(SubServiceAdapter adapter){
			this.adapter = adapter;
		}
		
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            default:
            	return;
            }
        }
    }
