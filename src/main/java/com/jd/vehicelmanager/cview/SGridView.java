package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that lays out every row at full height, for grids placed inside a ScrollView. The grid
 * itself never scrolls; the enclosing ScrollView does.
 */
public class SGridView extends GridView {

	public SGridView(Context context) {
		super(context);
	}

	public SGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size AT_MOST accepts, so GridView measures all rows instead of one screen.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
