/*
 * Loads a remote list page by page into an AdapterView. requestPage writes the page keys into the
 * shared params and sends a request; the response is parsed by the subclass and posted to the host
 * handler as a DataDeliverTask. appendItems adds the page and then either marks the end or
 * advances pageNum and prefetches the next page. That page waits in pendingData until the scroll,
 * touch or selection listeners, or the delayed fill check, call loadNextIfNeeded. The adapter and
 * listeners are built on the first append, and release sets destroyed so late callbacks stop.
 */
package com.weltetia.common.utils;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltetia.common.n.PromptStrings;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.frame.HostListener;
import com.weltetia.common.model.CartSkuCount;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsRequest;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.Callbacks.ResponseListener;

public abstract class PageLoader  implements HostListener ,ResponseListener
{
	/**
	 * A Gallery has no scroll listener, so selecting the last item is what loads the next page.
	 */
	class SelectionLoadListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if((items!=null) && (items.size()-1==position)){
				if(destroyed){
					return;
				}
				if(isEndReached()){
					return;
				}
				loadNextIfNeeded();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}	
	}

	public interface DataCallback{
		public void onDataLoaded(ArrayList<Object> list);
	}


	/**
	 * Remembers the last visible range for checkEnd and maps scroll states to the abstract hooks,
	 * while still forwarding every event to the overridable onListScroll and
	 * onListScrollStateChanged.
	 */
	abstract  class AutoLoadScrollListener
		extends ForwardingScrollListener
	{
		private int firstVisibleItem;
		private int visibleItemCount;
		private int totalItemCount;

		public void checkEnd(){
			// Example: first 12 plus visible 8 equals total 20, so the end is reached. The values
			// come from the latest onScroll and are all zero before the first one.
			if(firstVisibleItem+visibleItemCount == totalItemCount){
				onReachEnd();
			}
		}

		public abstract void onReachEnd();

		public abstract void onFlingStart();

		public abstract void onIdle();

		@Override
		public void onScroll(
				AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;
			
			onPositionChanged(firstVisibleItem);

			super.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}


		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				onIdle();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				onFlingStart();
				break;
			default:
				break;
			}
			super.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Only forwards events to the hooks. Once a ListView is left with just this listener, reaching
	 * the end loads nothing.
	 */
	private class ForwardingScrollListener
		implements OnScrollListener
	{
		private ForwardingScrollListener() {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
			PageLoader.this.onListScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState){
			onListScrollStateChanged(view, scrollState);
		}
	}
	
	private final String loaderName = "NextPageLoader";
	protected ArrayList<Object> items;
	private boolean autoLoad;
	private boolean autoStart;
	ImageProcessorRegistry adapter;
	protected Integer pageNum;
	protected Integer pageSize;
	protected String pageParam ;
	protected String pageSizeParam;
	private boolean pagingEnabled;
	private View footer;
	protected Callbacks requestManager;
	private AutoLoadScrollListener scrollListener;
	protected JSONObject params;
	protected String url;
	private long delay;
	private boolean cacheEnabled = false;
	private TextView emptyView;
	private HostActivity context;
	private Handler handler;
	private boolean loading = false;
	/**
	 * A parsed page that arrived before anyone needed it; the next loadNextIfNeeded appends it.
	 */
	ArrayList<?> pendingData = null;
	/**
	 * Set when a caller wants a page now; DataDeliverTask appends a page at once only if it can
	 * clear this flag.
	 */
	private boolean needsLoad = false;
	private boolean endReached = false;
	private boolean firstRequest = true;
	protected boolean hasMore = true;
	private boolean restoreScroll ;
	/**
	 * Divides pageSize in the default last-page test: with pageSize 10 and pageStep 2, a page of
	 * under 5 items ends loading.
	 */
	protected Integer pageStep;
	/**
	 * Set on finger down and cleared on idle; while it is set, refreshEmptyState postpones its
	 * work and deliverItems skips.
	 */
	boolean touching = false;
	boolean scrolling = false;
	private boolean showEmptyView ;
	protected AdapterView listView;
	protected String emptyText;
	boolean pendingRefresh;
	boolean destroyed;
	private int pendingCount;

	public PageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView, String paramString1, JSONObject paramJSONObject, String paramString2,long delay)
	{
		this(paramHostActivity, paramAdapterView, paramView, paramString1, paramJSONObject, paramString2);
		this.delay = delay;
	}
	
	public PageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView,String paramString1, JSONObject paramJSONObject, String paramString2){
		this(paramHostActivity, paramAdapterView, paramView, paramString1, paramJSONObject);
		this.emptyText = paramString2;
		autoStart = true;
		
	}
	
	public PageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView, String paramString, JSONObject paramJSONObject)
	{
		this(paramHostActivity, paramAdapterView, paramView, paramString);
		this.params = paramJSONObject;
		autoStart = true;
	}
	/**
	 * Base of the constructor chain: sets page 1, size 10, step 1 and the keys page and pagesize,
	 * registers with the host, and takes the host's handler and request manager.
	 */
	public PageLoader(HostActivity paramHostActivity, AdapterView paramAdapterView, View paramView, String paramString){
		this.items = new ArrayList<Object>();
		autoLoad = true;
		pageNum = Integer.valueOf(1);// 默认的值是1
		this.pageSize = Integer.valueOf(10);
		this.pageParam = "page";
		this.pageSizeParam = "pagesize";
		this.pagingEnabled = true;
		this.pendingData = null;
		this.needsLoad = false;
		this.restoreScroll = false;
		this.pageStep = Integer.valueOf(1);
		this.showEmptyView = true;
		this.context = paramHostActivity;
		this.handler = paramHostActivity.getHandler();
		paramHostActivity.addHostListener(this);
		this.requestManager = this.context.getRequestManager();
		this.listView = paramAdapterView;
		this.footer = paramView;
		this.url = paramString;
		autoStart = true;
	}


	public void setPagingEnabled(boolean paramBoolean)
	{
		this.pagingEnabled = paramBoolean;
	}

	public void reload(){		
		refresh(false);		
	}

	/**
	 * restoreScroll only matters when the adapter is built. If a pending page is appended at once,
	 * needsLoad stays set, so the next delivered page is appended as well. An ended list is not
	 * restarted.
	 */
	public void refresh(boolean restoreScroll)
	{
		this.restoreScroll = restoreScroll;
		this.markNeedsLoad();
		this.loadNextIfNeeded();
	}

	public boolean isEndReached()
	{
		return this.endReached;
	}

	public void refreshAdapter()
	{
		if (this.adapter != null)
			this.adapter.refresh();
	}

	/**
	 * Check-and-set under the object lock, so only one caller gets true until finishLoading runs.
	 */
	private synchronized boolean tryStartLoading()
	{
		if (!this.loading)
		{
			this.loading = true;
			return true;
		}
		return false;
	}

	private synchronized void finishLoading()
	{
		this.loading = false;
	}

	/**
	 * Returns true once per demand and clears the flag, so each demand appends at most one
	 * delivered page.
	 */
	final boolean consumeNeedsLoad()
	{
		if (this.needsLoad)
		{
			this.needsLoad = false;
			return true;
		}
		return false;
	}

	private void markNeedsLoad()
	{
		this.needsLoad = true;
	}

	/**
	 * True means no further page should be requested. Integer division applies: pageSize 10 with
	 * pageStep 3 gives a threshold of 3, so a 2-item page ends loading.
	 */
	protected boolean isPageFull(ArrayList<?> paramArrayList)
	{
		//当返回的数量小于指定，不需要再次加载
		//如果一旦hasMore=false，不用再加载
		return (paramArrayList.size() < this.pageSize.intValue() / this.pageStep.intValue() || !this.hasMore);
	}

	/**
	 * pendingData is cleared first because loadNextIfNeeded passes that very list in.
	 */
	void appendItems(ArrayList<?> paramArrayList)
	{
		this.pendingData = null;
		this.items.addAll(paramArrayList);//将发现List集合添加到items

		//添加HeaderView
		if(showEmptyView)
		{
			// Runs only when the first append brings nothing to a ListView with no adapter yet. It
			// adds a non-selectable header with emptyText or the default prompt; errors are
			// ignored.
			if (items.size() < 1 && listView instanceof ListView && listView.getAdapter() == null) {
				emptyView = new TextView(context.getContext());
				emptyView.setGravity(Gravity.CENTER);

				if (emptyText != null) {
					emptyView.setText(emptyText);
				} else {
					emptyView.setText(PromptStrings.emptyListText);
				}

				emptyView.setTextSize(17);
				emptyView.setPadding(0, 20, 0, 20);
				try {
					((ListView) listView).addHeaderView(emptyView, PromptStrings.emptyListText, false);
				} catch (Exception e) {
				}
			}
		}
		//只要结果为空或者<Size,说明到末尾了
		if (this.isPageFull(paramArrayList)){
			// On a ListView this listener swap drops the auto-load hooks, but on the first append
			// the listener set below replaces it again.
			this.endReached = true;
			if (listView instanceof ListView) {
				((ListView) listView).setOnScrollListener(new ForwardingScrollListener());
			}
		}else{
			//未达到末尾则页数+1
			pageNum++;
			//根据页面参数来加载nextPage
			requestPage();
		}

		// On the first append the adapter is built and the listeners are wired; later appends only
		// notify.
		if (adapter == null)
		{
			adapter = createAdapter(context, listView, this.items);
			adapter.setPageLoader(this);
			AutoLoadScrollListener localAutoLoadScrollListener = new LoaderScrollListener(this);
			listView.setOnTouchListener(new TouchStateListener(this, localAutoLoadScrollListener));

			if (listView instanceof ListView)
			{
				if (adapter!=null) {
					listView.setAdapter(adapter.getListAdapter());
					if (this.restoreScroll && (this.footer != null)) {
						adapter.addFooter((ListView) listView, this.footer);
						this.restoreScroll = false;
					}
				}else {
					listView.setAdapter(this.adapter);
				}
				((ListView) listView).setOnScrollListener(localAutoLoadScrollListener);
			}
			else if (listView instanceof GridView){
				listView.setAdapter(this.adapter);
				((GridView)listView).setOnScrollListener(localAutoLoadScrollListener);
		     }else if (listView instanceof Gallery){
				// On a Gallery, selecting the last item drives loading, and NoopTouchListener
				// replaces the touch listener set above, so touching is never set.
				listView.setAdapter(this.adapter);
				((Gallery)listView).setOnItemSelectedListener(new SelectionLoadListener());	
				listView.setOnTouchListener(new NoopTouchListener(this));
			} else{
				listView.setAdapter(this.adapter);
			}
			// Clears the flag taken by tryStartLoading so a later loadNextIfNeeded can send a
			// request.
			finishLoading();	
		}else
		{
			adapter.notifyDataSetChanged();
			finishLoading();
		}
		// Half a second later, DeferredLoadTask checks whether the view is filled.
		handler.postDelayed(new DeferredLoadTask(this), 500L);
		if ((isEndReached() ) && adapter != null && footer != null && listView instanceof ListView) {
			adapter.removeFooter(footer);
		}
	}

	/**
	 * With the defaults on page 2 this writes page="2" and pagesize="10"; put errors are ignored.
	 */
	protected void putPagingParams()
	{
		try
		{
			getParams().put(this.pageParam, "" + this.pageNum);
			getParams().put(this.pageSizeParam, "" + this.pageSize);
		}
		catch (JSONException localJSONException){}
	}

	/**
	 * The same params object is reused, so the paging keys are overwritten on every request. The
	 * auto-load flag is 1 only on the first request, and only when autoLoad is set.
	 */
	protected void requestPage()
	{
		putPagingParams();
		LbsRequest localLbsRequest = new LbsRequest();
		localLbsRequest.setUrl(this.url);
		localLbsRequest.setParams(getParams());
		localLbsRequest.setListener(this);
		localLbsRequest.setCacheEnabled(this.cacheEnabled);
		localLbsRequest.setPagingEnabled(this.pagingEnabled);

		if (firstRequest && autoLoad) {
			localLbsRequest.setAutoLoadFlag(1);
		}else{
			localLbsRequest.setAutoLoadFlag(0);
		}
		
		if (delay > 0L) {
			localLbsRequest.setDelayed(true);
			localLbsRequest.setDelay(delay);
		}
		
		firstRequest = false;
		requestManager.add(localLbsRequest);
	}

	public void setAutoLoad(boolean paramBoolean)
	{
		autoLoad = paramBoolean;
	}

	/**
	 * Once the end is reached nothing happens, and a waiting page is appended at once. Otherwise
	 * the demand is recorded and a request is sent only if no load is running and autoStart is
	 * set; a load already running will append its response.
	 */
	final void loadNextIfNeeded()
	{
		if(this.endReached){
			return;
		}
		if(this.pendingData==null){
			markNeedsLoad();
			if(tryStartLoading()&&autoStart){
				requestPage();
			}
		}else{
			appendItems(pendingData);
		}
	}

	/**
	 * While a finger is down the refresh waits in pendingRefresh; otherwise an empty list loses
	 * its footer (errors ignored) and the adapter is notified.
	 */
	public void refreshEmptyState() {		
		if(!this.touching){
			if (this.adapter != null) {
				try {
					if(getItems()!=null&&getItems().size()<1){
						adapter.removeFooter(footer);
					}
				} catch (Throwable localThrowable) {
				}
				this.adapter.notifyDataSetChanged();
			}
		}else{
			pendingRefresh = true;
		}
	}

	public boolean isHasMore(){
		return hasMore;
	}

	public void setHasMore(boolean paramBoolean) {
		hasMore = paramBoolean;
	}

	protected void onListScroll(
			AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3){
	}
	protected void onListScrollStateChanged(
			AbsListView paramAbsListView, int paramInt){
		
	}
	public void setPageParam(String pageParam){
		this.pageParam = pageParam;
	}

	public void setPageSizeParam(String pageSizeParam){
		this.pageSizeParam = pageSizeParam;
	}

	public void setPageSize(int pageSize){
		this.pageSize = Integer.valueOf(pageSize);
	}
	
	 public JSONObject getParams()
	 {
		if (this.params == null)
		{
			this.params = new JSONObject();
			return this.params;
		}
		return this.params;
	 }

	/**
	 * Nothing happens while touching; the callback gets the live items list, then the adapter is
	 * notified.
	 */
	public void deliverItems(DataCallback paramDataCallback){
		if (touching) {
			return;
		}
		paramDataCallback.onDataLoaded(this.items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHostEvent() {		
	}

	/**
	 * Parsing happens on the calling thread, and delivery moves to the host handler.
	 */
	@Override
	public void onResponse(LbsResponse localLbsResponse)
	{
		ArrayList localArrayList = parseResponse(localLbsResponse);
		this.handler.post(new DataDeliverTask(this, localArrayList));
	}

	/**
	 * The old view is hidden and the adapter dropped so the next append builds one for the new
	 * view. With autoStart now false no request is sent: an ended list is re-shown by an empty
	 * append, otherwise only a pending or later delivered page is appended.
	 */
	public void setListView(AdapterView paramAdapterView){
		if (this.listView != paramAdapterView) {
			this.listView.setVisibility(View.GONE);
			this.listView = null;
			this.adapter = null;
			this.listView = paramAdapterView;
			if (this.listView != null) {
				this.listView.setVisibility(View.VISIBLE);
				autoStart = false;
				if (isEndReached()) {
					appendItems(new ArrayList<Object>());
				} else {
					reload();
				}
			}
		}
	}

	@Override
	public void onProgress(int paramInt1, int paramInt2){
		
	}

	/**
	 * Frees the loading flag so a later load can retry, then lets the subclass show the empty
	 * state.
	 */
	@Override
	public void onError(LbsError paramLbsError){
		finishLoading();
		onLoadEmpty();
	}

	public CartSkuCount getItem(int paramInt) {
		return (CartSkuCount)this.adapter.getItem(paramInt);
	}

	public ArrayList<?> getItems(){
		return this.items;
	}

	public Integer getPageNum(){
		return this.pageNum;
	}

	public Integer getPageSize(){
		return this.pageSize;
	}

	/**
	 * Tasks still queued on the handler see destroyed or a null listView and return.
	 */
	@Override
	public void release(){
		this.destroyed = true;
		this.context = null;
		this.listView = null;
		this.adapter = null;
		this.footer = null;
		this.items = null;
		this.pendingData = null;
		this.requestManager = null;
		this.params = null;
	}
	
	public TextView getEmptyView(){
		return emptyView;
	}

	public abstract void onPositionChanged(int position) ;
	protected abstract ImageProcessorRegistry createAdapter(HostActivity paramHostActivity, AdapterView paramAdapterView, ArrayList<?> paramArrayList);
	/**
	 * A null result makes DataDeliverTask call onLoadEmpty.
	 */
	protected abstract ArrayList<?> parseResponse(LbsResponse localLbsResponse);

	protected abstract void onLoadEmpty();

	public void setPageStep(int pageStep){
		this.pageStep = pageStep;
	}

	public void setCacheEnabled(boolean enabled){
		this.cacheEnabled = enabled;
	}

	public void setEmptyViewEnabled(boolean flag){
		showEmptyView = flag;
	}
}
