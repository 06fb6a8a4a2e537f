/*
 * Forwards each image toggle from the selection adapter to AlbumActivity.selectImage. The button,
 * position, path and checked state pass through unchanged, so the activity keeps all selection
 * state.
 */
package com.jd.vehicelmanager.act;

import android.widget.ToggleButton;

import com.jd.vehicelmanager.adapter.SelectImageAdapter;

/**
 * 图片选中事件
 */
class AlbumItemToggleListener implements SelectImageAdapter.OnSelectListener {

	private final AlbumActivity activity;

	AlbumItemToggleListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemToggled(ToggleButton toggleButton, int position,
			String imagePath, boolean isChecked) {
		activity.selectImage(toggleButton, position, imagePath, isChecked);
	}

}
