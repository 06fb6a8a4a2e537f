/*
 * Pairs a Drawable icon with a CharSequence label in public fields that callers read and write
 * directly.
 */
package com.jd.vehicelmanager.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

public class IconLabel implements Serializable {

	private static final long serialVersionUID = 1L;

	public Drawable icon;
	public CharSequence label;


}
