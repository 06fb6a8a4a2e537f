/*
 * Default ItemBinder that puts one data value into one view and reports whether it bound anything.
 * It chooses the action from the pair of view type and data type. Subclasses can take over a
 * request through handleCustomBinding before any default runs. Remote images are not set directly:
 * they are handed to the SimpleImageProcessor given at construction, together with a state looked
 * up by URL, density and size.
 */
package com.weltetia.common.utils;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.common.utils.image.SimpleImageProcessor;
import com.weltetia.common.utils.imagecache.ImageStateManager;

public class DefaultItemBinder implements ItemBinder{
	private SimpleImageProcessor imageLoader;
	
	public DefaultItemBinder(SimpleImageProcessor imageLoader){
		this.imageLoader=imageLoader;		
	}
	
	public boolean bind(ItemBinding.ImageRequestInfo requestInfo) {
		boolean ret=false;
		
		// A true from the hook ends binding with success, and none of the defaults below run.
		if(this.handleCustomBinding(requestInfo)){
			return true;
		}
		
		View item=requestInfo.getView();
		Object data= requestInfo.getData(); 		
		
		// Checkable is tested before TextView, so a check box takes Boolean data as its checked
		// state and CharSequence data as its text. Pairs that match no branch return false, such
		// as a TextView given an Integer.
		if(item instanceof Checkable && data instanceof Boolean){
			((Checkable)item).setChecked((Boolean)data);
			ret= true;
		}
		else if(item instanceof TextView && data instanceof CharSequence){
			((TextView)item).setText((CharSequence) data);
			ret= true;
		}
		else if(item instanceof ImageView ){
			if(data instanceof Integer){
				((ImageView)item).setImageResource((Integer)data);
				ret= true;
			}else if(data instanceof String){
				// String data is tried as a resource ID first, so "12" is treated as resource 12.
				// A non-numeric string falls through to URI handling.
				try {
					((ImageView)item).setImageResource(Integer.parseInt((String) data));
					ret= true;
				} catch (NumberFormatException e) {
					String imgUri=(String)data;
					// Any string starting with http, which includes https, goes to the image
					// loader. All other strings are set as a local URI.
					if(!imgUri.startsWith("http")){
						((ImageView)item).setImageURI(Uri.parse(imgUri));
						ret=true;
					}else{
						ImageStateManager.ImageKey imageKey=new ImageStateManager.ImageKey(imgUri);
						imageKey.setDensity(requestInfo.getDensity());
						//计算item的宽高
						ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
						// The key gets a width and a height only when the value is positive. A
						// view without sized layout params can therefore give a key with neither.
						if(layoutParams==null ||  layoutParams.width<1 || layoutParams.height<1){
							item.measure(ScreenUtil.dpToPx(666.0F), ScreenUtil.dpToPx(666.0F));
							layoutParams = item.getLayoutParams();
						}
						if(layoutParams!=null && layoutParams.width>0){
							imageKey.setWidth(layoutParams.width);
						}
						if(layoutParams!=null && layoutParams.height>0){
							imageKey.setHeight(layoutParams.height);
						}
						ImageStateManager.ImageState imageState = ImageStateManager.getState(imageKey);
						this.imageLoader.loadImage(requestInfo, imageState);
						ret=true;
					}
				}
								
			}
			
		}
		
		return ret;
	}
    
	public SimpleImageProcessor getImageLoader() {
		return imageLoader;
	}
	/**
	 * Hook for subclasses; returning true makes bind skip its default handling.
	 */
	protected boolean handleCustomBinding(ItemBinding.ImageRequestInfo requestInfo){
		return false;
	}
}
