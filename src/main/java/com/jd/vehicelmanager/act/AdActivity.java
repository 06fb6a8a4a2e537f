/*
 * Shows a start-up ad image, decoded from a file path kept in the startad preferences, and
 * schedules AdRefreshTask on a Timer after DELAY_MILLIS. jumpToMain opens MainFrameActivity with a
 * fade and finishes this screen. The back key is consumed on key-down, so the ad can't be left
 * that way.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.util.PreferencesHelper;

import java.util.Timer;

public class AdActivity extends Activity {
	private final long DELAY_MILLIS = 1500;

	/** 定时跳转 */
	Timer timer = new Timer();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		// 设置渠道名
		StatService.setAppChannel(AdActivity.this, "BaiduMarket", true);
		initAdImage();
		scheduleJump();
	}

	/**
	 * 计划跳转
	 */
	private void scheduleJump() {
		timer.schedule(new AdRefreshTask(this), DELAY_MILLIS);
	}

	/**
	 * 加载广告图
	 */
	private void initAdImage() {
		ImageView imageAd = (ImageView) findViewById(R.id.ad_img);
		PreferencesHelper ph = new PreferencesHelper(getApplicationContext(), "startad");
		String filePath = ph.getString("imgPath", "");
		// When the file can't be decoded, decodeFile returns null and the view shows no image.
		Bitmap bit = BitmapFactory.decodeFile(filePath);
		imageAd.setImageBitmap(bit);
		imageAd.setOnClickListener(new AdClickListener(this, ph));
	}

	/**
	 * 跳转到主界面
	 */
	final void jumpToMain() {
		Intent intent = new Intent(AdActivity.this, MainFrameActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Finishing after the start keeps this screen off the back stack, so back from the main
		// screen doesn't return to the ad.
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
