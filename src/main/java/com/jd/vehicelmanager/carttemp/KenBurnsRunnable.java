/*
 * Advances the view one frame and reposts view.frameRunnable. A cycle of 5000 ms and a transition
 * of 1000 ms give a 3000 ms delay.
 */
package com.jd.vehicelmanager.carttemp;

class KenBurnsRunnable implements Runnable {
	final KenBurnsView view;
	
	
	KenBurnsRunnable(KenBurnsView view2) {
		super();
		this.view = view2;
	}


	@Override
	public void run() {
		view.nextFrame();
		view.handler.postDelayed(view.frameRunnable, view.cycleDuration - 2 * view.transitionDuration);
	}
}
