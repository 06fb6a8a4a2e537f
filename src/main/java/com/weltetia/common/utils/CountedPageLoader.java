/*
 * Page loader whose end-of-list test can be pinned to one page number; the constructors only pass
 * their arguments on to PageLoader.
 */
package com.weltetia.common.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.weltetia.common.host.HostActivity;

public abstract class CountedPageLoader extends PageLoader
{
	/**
	 * Zero disables the page check; any other value must equal pageNum for a short page to end
	 * loading.
	 */
	private int pageType = 0;

	public CountedPageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView, String paramString)
	{
		super(paramHostActivity, paramAdapterView, paramView, paramString);
	}

	public CountedPageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView, String paramString, JSONObject paramJSONObject)
	{
		super(paramHostActivity, paramAdapterView, paramView, paramString, paramJSONObject);
	}
	
	public CountedPageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView, String paramString1, JSONObject paramJSONObject, String paramString2)
	{
		super(paramHostActivity, paramAdapterView, paramView, paramString1, paramJSONObject,paramString2);
	}

	@Override
	protected boolean isPageFull(ArrayList<?> paramArrayList)
	{
		// This compares with pageSize itself, not pageSize divided by pageStep. Example with
		// pageType 3 and pageSize 10: a 4-item page 2 gives false, so the next page is still
		// requested.
		if(pageType==0){
			return (paramArrayList.size() < this.pageSize.intValue() || !this.hasMore);
		}else{
			// with a page type set, the end only counts on that page
			return (paramArrayList.size() < this.pageSize.intValue() || !this.hasMore)&&pageNum.intValue()==pageType;
		}
	}

	public int getPageType()
	{
		return pageType;
	}

	public void setPageType(int pageType)
	{
		this.pageType = pageType;
	}
}
