/*
 * Draws a grey text label centred in its bounds, with one bitmap shared by all instances drawn
 * just below the centre. The first constructor to succeed loads that bitmap from the application's
 * default drawable and caches its size.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.weltetia.common.MyApplication;
import com.weltetia.common.utils.ScreenUtil;

public class LabelDrawable extends Drawable{
	private final String label;
	protected Paint paint;
	/**
	 * Static, so every instance draws the same copy.
	 */
	private static Bitmap bitmap = null;
	private static int bitmapWidth,bitmapHeight;
	
	public LabelDrawable(Context context,String label) {
		paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(ScreenUtil.dpToPx(12));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		this.label = label;
		// A failed load leaves bitmap null, so the next constructor tries again; a default
		// drawable that is not a BitmapDrawable fails here.
		if (bitmap==null){
			try {
				bitmap = ((BitmapDrawable)MyApplication.getInstance().getDefaultDrawable()).getBitmap();
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Integer halving: bounds 0 to 101 give 101 - 50 = 51.
		float centerX = bounds.right - bounds.width()/2;
		float centerY = bounds.bottom - bounds.height()/2;
		// With centre alignment the text is centred on centerX and its baseline sits at centerY,
		// so the text lies above the centre.
		canvas.drawText(label, centerX, centerY, paint);
		if (bitmap!=null){
			canvas.drawBitmap(bitmap,centerX-bitmapWidth/2,centerY-bitmapHeight/2+ScreenUtil.dpToPx(10), paint);
		}
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		return 0;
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
	public void setColorFilter(ColorFilter colorFilter) {
	}

}
