/*
 * A JDGallery that reports each size change to an optional listener.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 对JDGallery的扩展，增加事件监听接口
 * 
 */

public class JDGalleryLeft extends  JDGallery {

	private OnGallerySizeChangeListener sizeChangeListener ;
	
	public JDGalleryLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JDGalleryLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JDGalleryLeft(Context context) {
		super(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The listener runs before super.onSizeChanged, so it sees the new size before the
		// superclass has reacted; a null listener, the default, skips reporting.
		if(sizeChangeListener!=null)
			sizeChangeListener.onGallerySizeChanged(w, h, oldw, oldh);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Passing null turns reporting off.
	 */
	public void setOnGallerySizeChangeListener(OnGallerySizeChangeListener listener){
		sizeChangeListener = listener;
	}
	
	public interface OnGallerySizeChangeListener{
		public void onGallerySizeChanged(int w, int h, int oldw, int oldh);
	}

}
