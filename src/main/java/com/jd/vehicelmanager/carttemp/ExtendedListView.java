package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** ListView of the maintenance timeline, whose screen takes row and child-view clicks. */
public class ExtendedListView extends ListView {

	/** Clicks on a row, and on a view inside a row. */
	public interface ItemClickListener {
		void onItemClick(View view, int position);

		void onChildClick(ExtendedListView parent, int position, View view);
	}

	public ExtendedListView(Context context) {
		super(context);
	}

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
