/*
 * Drives loading from scroll state: a fling sets scrolling, and idle clears touching and
 * scrolling, runs any postponed adapter refresh, then runs the end check that loads more.
 */
package com.weltetia.common.utils;

class LoaderScrollListener extends PageLoader.AutoLoadScrollListener
{
	final PageLoader loader;

	LoaderScrollListener(PageLoader paramPageLoader)
	{
		// The inner superclass needs this loader as its enclosing instance.
		paramPageLoader.super();
		this.loader = paramPageLoader;
	}
	
	@Override
	public void onReachEnd() {
		if(loader.destroyed){
			return;
		}
		if (loader.isEndReached()) {
			return;
		}
		 loader.loadNextIfNeeded();
	}

	@Override
	public void onFlingStart() {
		loader.scrolling = true;
	}

	@Override
	public void onIdle() {
		loader.touching =false;
		loader.scrolling = false;
		if(loader.destroyed){
			return;
		}
		if (loader.pendingRefresh) {
			loader.pendingRefresh = false;
			if (loader.adapter != null) {
				loader.adapter.notifyDataSetChanged();
			}
		}
		checkEnd();
	}
}
