/*
 * Loads bitmaps from local files into ImageViews on background threads. displayImageAsync picks a
 * file, tags the view with it and starts a BitmapLoadTask, which decodes and posts back through
 * the shared handler. setImageIfTagMatches applies a bitmap only while the view still carries the
 * same tag, so results for a rebound view are dropped. decodeSampledBitmap reads the bounds first,
 * then decodes again with a sample size that fits a 256×256 box or the screen.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageLoader {

	private static ImageLoader instance;
	private static final int MAX_WIDTH = 256;
	private static final int MAX_HEIGHT = 256;
	/**
	 * Bound to the thread that constructs the loader, so posted results run on that thread's
	 * looper.
	 */
	public Handler handler = new Handler();  
	public final String tag = getClass().getSimpleName();
	private Context appContext;
	private int screenWidth, screenHeight; 
	
	public static interface ImageCallback {
		void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... args);
	}

	/**
	 * The first context passed wins, and later calls get the same loader.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				instance = new ImageLoader(context);
			}
		}
		return instance;
	}

	public ImageLoader(Context context) {
		
		if(context.getApplicationContext()!=null){
			this.appContext = context.getApplicationContext();	
		}else{
			this.appContext = context;
		}
		DisplayMetrics  dm = new DisplayMetrics();
		dm = appContext.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;  
		screenHeight = dm.heightPixels;  
	}

	public void displayImage(ImageView imageView, String path,
			String cachedThumbnailPath, int angle) {
		this.displayImageAsync(imageView, path, cachedThumbnailPath, true, angle);
	}
	
	public void displayImageAsync(ImageView imageView, String path,
			String cachedThumbnailPath, boolean isforList, int angle) {
		if (TextUtils.isEmpty(path) && TextUtils.isEmpty(cachedThumbnailPath)) {
			Log.e(tag, "no paths pass in");
			return;
		}
		// Skips reloading only when the view's tag already equals cachedThumbnailPath.
		if (imageView.getTag() == null || !imageView.getTag().equals(cachedThumbnailPath)) {
			this.resetImage(imageView);
			String filePath = "";
			// In list mode with an original path, that path is loaded and the thumbnail becomes
			// the fallback. Otherwise the thumbnail is used, and with no thumbnail the call does
			// nothing.
			if(!TextUtils.isEmpty(path)&&isforList){
				filePath = path;
			}else{
				if(!TextUtils.isEmpty(cachedThumbnailPath)){
					filePath = cachedThumbnailPath;
				}else{
					return;
				}
			}
			imageView.setTag(filePath);
			BitmapLoadTask task = new BitmapLoadTask(this,filePath, path, cachedThumbnailPath, isforList, angle, imageView);
			task.start();     	
		}
	}

	final void setImageIfTagMatches(ImageView imageView, Bitmap bitmap, String tag) {
		if (imageView == null || bitmap == null || tag == null) {
			return;
		}
		if (tag.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(tag);
		}
	}

	private void resetImage(ImageView imageView) {
	}

	public Bitmap decodeSampledBitmap(String path, boolean isSmallBitmap)
			throws IOException {
		BitmapFactory.Options opts;
		FileInputStream fis = new FileInputStream(new File(path));
		BufferedInputStream bis = new BufferedInputStream(fis);
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bis, null, opts);
		bis.close();
		if (isSmallBitmap) {
			int sampleSize = 0;
			// Counts halvings until both sides fit 256: a 1000×800 image needs two (250×200), so
			// inSampleSize is (int)1.8² = 3. When the bounds decode fails, outWidth is -1, the
			// loop stops at 0 and the sample size is 1.
			while ((opts.outWidth >> sampleSize) > MAX_WIDTH
					|| (opts.outHeight >> sampleSize) > MAX_HEIGHT) {
				sampleSize++;
			}
			// The bounds pass consumed and closed the first stream, so the file is reopened for
			// the real decode.
			fis = new FileInputStream(new File(path));
			bis = new BufferedInputStream(fis);
			opts.inSampleSize = (int) Math.pow(1.8, sampleSize);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeStream(bis, null, opts);
			bis.close();
			return bitmap;
		} else {
			int sampleSize = 0;
			// Same search, bounded by the screen size read in the constructor.
			while ((opts.outWidth >> sampleSize) > screenWidth
					|| (opts.outHeight >> sampleSize) > screenHeight) {
				sampleSize++;
			}
			fis = new FileInputStream(new File(path));
			bis = new BufferedInputStream(fis);
			opts.inSampleSize = (int) Math.pow(1.8, sampleSize);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeStream(bis, null, opts);
			bis.close();
			return bitmap;
		}
	}

}
