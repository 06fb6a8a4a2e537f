/*
 * Timer task that sets the owner's ready flag to true when it fires.
 */
package com.weltetia.common.utils;

import java.util.TimerTask;

class ReadyFlagTask extends TimerTask {
	final CommonHelper owner;

	ReadyFlagTask(CommonHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.ready = true;
	}
}
