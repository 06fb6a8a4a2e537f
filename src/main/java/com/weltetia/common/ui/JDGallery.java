/*
 * A Gallery subclass that adds no behaviour of its own; each constructor passes its arguments
 * unchanged to the matching Gallery constructor.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The library's horizontal picture strip.
 */
@SuppressWarnings("deprecation")
public class JDGallery extends Gallery {

	public JDGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation from XML calls this two-argument form.
	 */
	public JDGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JDGallery(Context context) {
		super(context);
	}
}
