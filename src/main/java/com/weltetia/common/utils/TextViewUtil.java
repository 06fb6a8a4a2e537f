/*
 * Helpers for text views: set text with the cursor at the end, or take a title from an intent.
 */
package com.weltetia.common.utils;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtil {
	/**
	  * 设置文本，光标移到最后
	  */
	public static void setTextAndCursor(EditText editText , String url) {
		editText.setText(url);
		editText.setSelection(url.length());
	}
	/**
	 * 如果Intent里存的有标题，则设置标题，否则用默认标题
	 */
	public static void setTitleFromIntent(TextView titleTextView, Intent intent, String defaultTitle){
		String name = intent.getStringExtra("title");
		// A missing or empty title extra falls back to defaultTitle.
		titleTextView.setText(name==null||name.length()==0?defaultTitle:name);
	}
}
