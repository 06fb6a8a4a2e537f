/*
 * Runs on the host handler with one parsed page. A null page is reported as empty; otherwise the
 * page is kept as pendingData and appended only if a load was waiting for it.
 */
package com.weltetia.common.utils;

import java.util.ArrayList;

class DataDeliverTask
	implements Runnable
{
	final PageLoader loader;
	private final ArrayList items;

	DataDeliverTask(PageLoader paramPageLoader, ArrayList paramArrayList)
	{
		this.loader = paramPageLoader;
		this.items = paramArrayList;
	}

	@Override
	public void run()
	{
		if(loader.destroyed){
			return;
		}
		if (this.items == null) {
			loader.onLoadEmpty();
			return;
		}
		loader.pendingData = items;
		if(loader.consumeNeedsLoad()){
			loader.appendItems(items);
		}
	}
}
