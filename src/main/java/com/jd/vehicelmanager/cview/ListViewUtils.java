/*
 * Sets a ListView's layout height to the sum of every row's measured height plus the dividers
 * between rows.
 */
package com.jd.vehicelmanager.cview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	public  static void setListViewHeightByChildren(ListView listView) { // 计算子项View
		// 的宽高
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) // adapter为null，则不执行代码
			return;

		// 计算所有child的高度
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each row reports its natural height. For
			// example, three 50 px rows with a 2 px divider give 150 + 2 × 2 = 154.
			listItem.measure(0, 0); // 计算子项View
			// 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// The list must already have layout params, as a view inflated from a layout does.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1); // listView.getDividerHeight()获取子项间分隔符占用的高度
		listView.setLayoutParams(params);
	}
}
