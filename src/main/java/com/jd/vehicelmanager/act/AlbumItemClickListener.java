/*
 * Deselects one album image when its item is clicked: it unchecks the image's toggle, removes its
 * path from the activity's selection and hides its image view.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

class AlbumItemClickListener implements View.OnClickListener {

	final AlbumActivity activity;
	private final ToggleButton toggleButton;
	private final String imagePath;
	private final ImageView imageView;
	
	AlbumItemClickListener(AlbumActivity activity, ToggleButton toggleButton, String imagePath, ImageView imageView){
		this.activity = activity;
		this.toggleButton = toggleButton;
		this.imagePath = imagePath;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick(View v) {
        if(toggleButton != null){
        	toggleButton.setChecked(false);
        }
        // This runs even when both views are null, so the path always leaves the selection.
        activity.removeSelected(imagePath);
        if(imageView != null){
        	imageView.setVisibility(View.GONE);
        }
	}

}
