/*
 * Draws a bound image, optionally framed by a nine-patch, scaled into its bounds. When no usable
 * bitmap is held, draw asks BitmapDecoder to decode the image set by bindImage with itself as
 * callback; decodeComplete stores the result and posts an InvalidateTask through source, leading
 * to a redraw. The inherited label is not drawn, since draw is replaced whole.
 */
package com.weltetia.common.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.widget.ImageView;

import com.weltetia.common.host.HostActivity;
import com.weltetia.common.n.PromptStrings;
import com.weltetia.common.utils.BitmapDecoder;
import com.weltetia.common.utils.BitmapDecoder.DecodeCallback;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageKey;

public class NinePatchImageDrawable extends LabelDrawable implements DecodeCallback {

	 private NinePatch ninePatch;
	 
	 /**
	  * Separate from LabelDrawable's static bitmap; only this instance's image is drawn.
	  */
	 private Bitmap bitmap = null;
	 private HostActivity source = null;
	 /**
	  * Reused by every draw for the source rectangle.
	  */
	 private Rect tempRect = null;
	 private ImageView imageView;
	 private String imageUrl;
	 private Callbacks imageLoader;
	 // 是否将边框嵌入图片，默认是
	 private boolean insetBorder = true;

	public NinePatchImageDrawable(Bitmap bitmap, HostActivity source) {
		super(source.getContext(), PromptStrings.labelText);
		this.setBitmap(bitmap);
		this.source = source;
		tempRect = new Rect();
	}

	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * These values are passed to BitmapDecoder.decode on every draw that finds no usable bitmap.
	 */
	public void bindImage(ImageView imageView,Callbacks imageLoader, String imageUrl){
		this.imageView = imageView;
		this.imageLoader = imageLoader;
		this.imageUrl = imageUrl;
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The frame covers the full bounds; the image is drawn over it afterwards.
		if (ninePatch!=null)
			ninePatch.draw(canvas, getBounds());
		if (this.bitmap!=null && !bitmap.isRecycled()){
			Rect rect = copyBounds();
			if (insetBorder) {
				// Bounds 0,0,100,80 become 2,2,98,78, leaving two pixels of frame visible on each
				// side.
				rect.set(rect.left+2,rect.top+2,rect.right-2,rect.bottom-2);
			} else {
				rect.set(rect.left,rect.top,rect.right,rect.bottom);
			}
			// The whole bitmap is the source, so it is stretched to the target rectangle without
			// keeping its aspect ratio.
			tempRect.set(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			try {
				canvas.save();
				canvas.drawBitmap(bitmap, tempRect, rect, paint);
				canvas.restore();
			} catch (Throwable e) {
			}
		} else {
			// A missing or recycled bitmap triggers a decode request on each draw until
			// decodeComplete stores a result.
			BitmapDecoder.decode(source, imageView, imageLoader, imageUrl, this);
		}
	}
	
	public void setNinePatchBitmap(Bitmap ninePatchBitmap) {
		if (ninePatchBitmap != null && !ninePatchBitmap.isRecycled()) {
			this.ninePatch = new NinePatch(ninePatchBitmap,
					ninePatchBitmap.getNinePatchChunk(), null);
		} else {
			ninePatch = null;
		}
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void downloadComplete(ImageKey key) {
		
	}

	@Override
	public void decodeComplete(ImageKey key, Bitmap bitmap) {
		// A null bitmap or source leaves the drawable unchanged.
		if (bitmap!=null &&  source!=null){
			setBitmap(bitmap);
	        source.post(new InvalidateTask(this));
		}
	}

	@Override
	public void downloadException(ImageKey key) {
		
	}

	@Override
	public void stateChange(ImageKey key, int viewType, int state) {
		
	}

	public void setInsetBorder(boolean insetBorder) {
		this.insetBorder = insetBorder;
	}
}
