/*
 * Decodes one image on a background thread and hands the result back through the ImageLoader's
 * handler. When the chosen file path is the original path, it decodes that file directly at half
 * size without rotation. If that fails, or a thumbnail was chosen instead, it decodes the cached
 * thumbnail through the loader's bounded sampler and rotates it by the given angle. The task posts
 * a DisplayBitmapRunnable even when both decodes failed and the bitmap is null.
 */
package com.jd.vehicelmanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;

class BitmapLoadTask extends Thread {
  private final String filePath;
  private final String path;
  private final String cachedThumbnailPath;
  private final boolean isforList;
  final ImageLoader loader;
  private final int angle;
  private final ImageView imageView;
  /**
   * Result passed along with this task to DisplayBitmapRunnable. It stays null when every decode
   * attempt failed.
   */
  Bitmap bitmap;
  
  BitmapLoadTask(ImageLoader loader, String filePath,String path, String cachedThumbnailPath, boolean isforList, int angle, ImageView imageView) {
	 this.loader = loader;
	 this.filePath = filePath;
	 this.path = path;
	 this.cachedThumbnailPath = cachedThumbnailPath;
	 this.isforList = isforList;
	 this.angle = angle;
	 this.imageView = imageView;
  }

  public void run() {
	  FileInputStream fis = null; 
	  try {
		  if (filePath != null && filePath.equals(path) && !filePath.equals("")) {	  
			  try {  
				  fis = new FileInputStream(filePath);
				  BitmapFactory.Options opts = new BitmapFactory.Options();
			    	opts.inTempStorage = new byte[100 * 1024];
			    	opts.inPreferredConfig = Bitmap.Config.RGB_565;
			    	opts.inPurgeable = true;
			    	opts.inSampleSize = 2;
			    	opts.inInputShareable = true;
			    	
				  bitmap = BitmapFactory.decodeStream(fis, null, opts);
			  } catch (Exception e) {
				  bitmap = null;
			  }
		  }
		  if (bitmap == null) { 	
			  // A null or missing thumbnail path throws here. The outer catch swallows it, so the
			  // post below still happens.
			  bitmap = loader.decodeSampledBitmap(cachedThumbnailPath, isforList);
			  bitmap = BitmapSampler.rotateBitmap(bitmap, angle);	
		  }
	  } catch (Exception e) {
	  } finally {
		  if (fis != null) {
			  try {
				  fis.close();
			  } catch (Exception e) {
			  }
		  }
	  }
	 
	
      loader.handler.post(new DisplayBitmapRunnable(this,imageView,filePath));	
	
  }
  
}
