/*
 * Posted after each append. If the items fit within the view's current children, no scroll can
 * reach the end, so this asks for more.
 */
package com.weltetia.common.utils;

class DeferredLoadTask
	implements Runnable
{
	final PageLoader loader;

	DeferredLoadTask(PageLoader paramPageLoader)
	{
		this.loader = paramPageLoader;
	}

	@Override
	public void run()
	{
		if(loader.listView==null){
			return;
		}
		if (loader.items.size() <= loader.listView.getChildCount())
			loader.loadNextIfNeeded();
	}
}
