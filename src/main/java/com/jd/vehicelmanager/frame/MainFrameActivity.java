/*
 * Acts as the app's main tab frame, hosting four bottom tabs that each launch an activity.
 * onCreate records the start time, registers with the application and for push, fixes the font
 * scale, creates the Handler, posts init work, and then builds the tabs. Only the first creation
 * in a process shows the default tabs through delayedInit; later creations pass the incoming
 * module id to setupTabs. onResume posts resume work, runs any pending runnable once and starts
 * the ad service, while onStop stops location updates. The Handler must be created before the
 * first getHandler call in onCreate.
 */
package com.jd.vehicelmanager.frame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.VmMainActivity;
import com.jd.vehicelmanager.act.WoActivity;
import com.jd.vehicelmanager.carttemp.SellerActivity;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.frame.widget.TabBarButton;
import com.jd.vehicelmanager.service.StartADService;
import com.weltetia.common.MyApplication;
import com.weltetia.common.host.ActivityProvider;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.location.LocationManager2;
import com.weltetia.common.utils.UsageTimer;
import com.tencent.android.tpush.XGPushManager;

import java.util.Date;

public class MainFrameActivity extends ScrollableTabActivity implements ActivityProvider {
    public static final String MODULE_ID_KEY = "moduleId";
    /**
     * Static, so it is shared by every instance in the process: the first onCreate flips it to
     * false and later instances take the setupTabs branch instead.
     */
    public static boolean isFirstLaunch = true;
    LocationClient locationClient;
    public LocationReceiver locationListener = new LocationReceiver();
    private static TabBarButton.TabButtonState leftTabButton;
    private static TabBarButton.TabButtonState rightTabButton;
    Date lastPauseTime;
    private Handler handler;
    private Runnable pendingRunnable = null;
    /**
     * Posts DelayedInitRunnable 100 ms later, then builds the tabs right away with module id -1.
     * It always returns true, so onCreate returns at that point.
     */
    private boolean delayedInit() {
    	this.getHandler().postDelayed(new DelayedInitRunnable(this), 100);
    	this.showDefaultTab();        
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Taken before any other setup so usage timing covers all of onCreate.
    	UsageTimer.startTime = System.currentTimeMillis();
    	MyApplication.getInstance().setMainFrame(this);
    	XGPushManager.registerPush(this.getApplicationContext());
    	resetFontScale();
    	this.handler = new Handler();
        super.onCreate(savedInstanceState);
        this.getHandler().postDelayed(new InitRunnable(this), 100);
        Intent intent = getIntent();
        // Gives -1 when the extra is absent, which is also the id the default tabs use.
        int moduleId = intent.getIntExtra(MODULE_ID_KEY, -1);
        // Defaults to 0, so switchTab in setupTabs selects the first tab when no navigation id was
        // sent.
        navigationId = intent.getIntExtra("com.360buy:navigationId", 0);
        if(isFirstLaunch){
        	isFirstLaunch = false;
        	if(this.delayedInit()){
        		return;
        	}
        } else {
            this.setupTabs(moduleId);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
		try {
			this.getHandler().postDelayed(new ResumeRunnable(this), 100);
			// Posted once and then cleared, so the same runnable does not run again on the next
			// resume.
			if(this.pendingRunnable != null) {
				this.getHandler().post(this.pendingRunnable);
				this.pendingRunnable = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		 // Runs on every resume, not only the first one.
		 Intent intent = new Intent(this, StartADService.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    this.startService(intent);
    }
    /**
     * Starts a new WorkerThread on each call.
     */
    final void startWorker() {
		new WorkerThread(this).start();
		
	}
    @Override
    protected void onPause() {
    	this.lastPauseTime = new Date();
    	super.onPause();
    }
    @Override
    public Handler getHandler() {
        return this.handler;
    }
    private void showDefaultTab(){
    	setupTabs(-1);
    }

    /**
     * Tabs are added in a fixed order, and that order matches the navigationId extras 0 to 3. For
     * example, navigationId 2 selects the cart tab. Only the first two tabs receive the module id;
     * the cart and account tabs use the single-argument TabIntentLaunch and also set
     * useHistoryFlag.
     */
    public void setupTabs(int moduleId) {
        Intent intent = new Intent(this, VmMainActivity.class);
        intent.putExtra("com.360buy:singleInstanceFlag", true);
        intent.putExtra("com.360buy:navigationFlag", true);
        intent.putExtra("com.360buy:navigationId", 0);
        intent.putExtra("com.360buy:clearHistoryFlag", true);
        intent.putExtra(MODULE_ID_KEY, moduleId);
        addTab(new TabDescriptor("", R.drawable.mainpage_before,R.drawable.mainpage_after), new TabIntentLaunch(intent, true, true));
                                                                                                        
        Intent product = new Intent(this, SellerActivity.class);
        product.putExtra("com.360buy:singleInstanceFlag", true);
        product.putExtra("com.360buy:navigationFlag", true);
        product.putExtra("com.360buy:navigationId", 1);
        product.putExtra("com.360buy:clearHistoryFlag", true);
        product.putExtra(MODULE_ID_KEY, moduleId);
        addTab(new TabDescriptor("", R.drawable.shoppage_before,R.drawable.shoppage_after), new TabIntentLaunch(product, true, true));
        
        Intent shoppingcart = new Intent(this, ShoppingCartActivity.class);
        shoppingcart.putExtra("com.360buy:singleInstanceFlag", true);
        shoppingcart.putExtra("com.360buy:navigationFlag", true);
        shoppingcart.putExtra("com.360buy:navigationId", 2);
        shoppingcart.putExtra("com.360buy:clearHistoryFlag", true);
        shoppingcart.putExtra("com.360buy:useHistoryFlag", true);
        addTab(new TabDescriptor("", R.drawable.cart_before,R.drawable.cart_after), new TabIntentLaunch(shoppingcart));
   	 
        Intent myAccount = new Intent(this, WoActivity.class);
        myAccount.putExtra("com.360buy:singleInstanceFlag", true);
        myAccount.putExtra("com.360buy:navigationFlag", true);
        myAccount.putExtra("com.360buy:clearHistoryFlag", true);
        myAccount.putExtra("com.360buy:navigationId", 3);
        myAccount.putExtra("com.360buy:useHistoryFlag", true);
        addTab(new TabDescriptor("", R.drawable.wo_before,R.drawable.wo_after), new TabIntentLaunch(myAccount));
        
        switchTab(navigationId);
    }

    @Override
    public void onTabSelected() {
    }
    
    @Override
    public void onTabReselected() {
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
    }

    // 固定字体缩放比例，忽略系统字体大小设置
    private void resetFontScale(){
    	// Any Throwable is swallowed, so creation goes on with the system font scale if the update
    	// fails.
    	try{
    		Resources res = getResources();
        	Configuration config = res.getConfiguration();
        	config.fontScale = 1f;
        	res.updateConfiguration(config, res.getDisplayMetrics());
        }catch(Throwable e){}
    }

	@Override
	protected void onStop() {
		// Both calls share one try, so if super.onStop throws, location updates are not stopped.
		try{
        super.onStop();
        LocationManager2.getInstance().stopLocation();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public HostActivity getAppConfig() {
		return MyApplication.getInstance().getHostActivity();
	}
	

	/**
	 * The left and right button states are static and are shared by all instances of the frame.
	 */
	public static TabBarButton.TabButtonState getLeftTabButton() {
		return leftTabButton;
	}

	public static void setLeftTabButton(TabBarButton.TabButtonState leftTabButton) {
		MainFrameActivity.leftTabButton = leftTabButton;
	}

	public static TabBarButton.TabButtonState getRightTabButton() {
		return rightTabButton;
	}

	public static void setRightTabButton(TabBarButton.TabButtonState rightTabButton) {
		MainFrameActivity.rightTabButton = rightTabButton;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Acts as a one-shot listener. On the first non-null location it unregisters itself and stops
	 * the client, while a null location leaves the client running. It relies on locationClient
	 * having been assigned before any callback arrives.
	 */
	public class LocationReceiver implements BDLocationListener {
    	@Override
        public void onReceiveLocation(BDLocation location) {
    		if (location != null) {
        	    locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
    	    }
        }
		public void handleLocation(BDLocation location){
		}
    }
}
