/*
 * Shows the current load state of one image request on its row view and, for a decoded bitmap,
 * installs a drawable that can reload itself. run first resolves the target view. It uses the view
 * held by the request or, when the row's item is unchanged, the one found through the view holder
 * finder, then narrows it to the child with the request's view id. The state number picks what is
 * shown: a LabelDrawable for states 0 to 2, the bitmap for state 3. In manual load mode, state 2
 * also arms a long-press listener that hands the request back to the SimpleImageProcessor. Every
 * path through run ends by dropping the request and state, so a task can run only once.
 */
package com.weltetia.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.common.MyApplication;
import com.weltetia.common.n.PromptStrings;
import com.weltetia.common.ui.LabelDrawable;
import com.weltetia.common.utils.DefaultItemBinder;
import com.weltetia.common.utils.ImageRequest;
import com.weltetia.common.utils.ImageRequest.ImageRequestInfo;
import com.weltetia.common.utils.ViewHolderFinder;
import com.weltetia.common.utils.imagecache.ImageStateManager;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageKey;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageState;

/**
 * 实现图片显示 {@link ImageDisplayTask#run()}
 * 以及长按之后重新调用加载逻辑
 */
public class ImageDisplayTask implements Runnable {
    private static final String TAG = ImageDisplayTask.class.getSimpleName();
    private static final Context context = MyApplication.getInstance();

    /**
     * Label texts for the two drawables: imageKey is shown in automatic mode, placeholderKey in
     * manual load mode.
     */
    private final String imageKey = PromptStrings.defaultImageText;
    private final String placeholderKey = PromptStrings.longPressImageText;
    private ImageRequestInfo request;
    private ImageState options;

    public ImageDisplayTask(ImageRequestInfo request, ImageState options) {
        super();
        this.request = request;
        this.options = options;
    }

    @Override
    public void run() {
        View source = request.getView();
        if (source == null) {
            // Without a held view the row is looked up again; this yields null when the adapter
            // item at the request's position is no longer the request's item.
            source = findTargetView();
        } 
        if (source == null) {
            release();
            return;
        }
        View target = source.findViewById(getRequest().getViewId());
        // Trace: if the child is found it becomes the target. If it is not found but source itself
        // carries the view id, source stays. If it is not found and the ids differ, source becomes
        // null and run only releases.
        if (target != null || source.getId() != getRequest().getViewId()) {
            source = target;
        }
        ImageRequest request = this.request.getImageRequest();
        if(source instanceof ImageView){
			ImageView imageView = (ImageView) source;
			// Cleared first so a listener from an earlier run on this view does not stay attached;
			// only the manual state-2 branch sets a new one.
			imageView.setOnLongClickListener(null);
			LabelDrawable placeholderDrawable = new LabelDrawable(context, placeholderKey);
			LabelDrawable keyDrawable = new LabelDrawable(context, imageKey);
			Bitmap bitmap;
			switch (options.getState()) {
			case 0:
				if(request.isManualLoadMode()){
					imageView.setImageDrawable(placeholderDrawable);
				}else{
					imageView.setImageDrawable(keyDrawable);
				}
				break;
			case 1:
				if(request.isManualLoadMode()){
					imageView.setImageDrawable(placeholderDrawable);
				}else{
					imageView.setImageDrawable(keyDrawable);
				}
				break;
			case 2:
			    Boolean isLocalLoad = false;
			    Object object = this.request.getExtra("localLoadImage");
			    if (object != null 
			            && object instanceof Boolean) {
			        isLocalLoad = (Boolean)object;
			    }
				if(request.isManualLoadMode()){
					imageView.setImageDrawable(placeholderDrawable);
					// The listener keeps the request and key until it fires; the long press
					// reloads with the state looked up again from the key.
					imageView.setOnLongClickListener(new ManualLoadClickListener(this.request, ImageStateManager.getKey(options)));
				} else {
				    imageView.setImageDrawable(keyDrawable);
				}
				
				break;
			case 3:
				ImageKey key = ImageStateManager.getKey(options);
				bitmap = options.getBitmap();
				// A recycled bitmap that has a key is still wrapped, because
				// RecoverableBitmapDrawable reloads when drawing fails; with no bitmap, or
				// recycled without a key, the label is shown and the state is reset.
				if (bitmap == null || (key == null && bitmap.isRecycled())) {
					imageView.setImageDrawable(keyDrawable);
					options.reset();
				} else {
					imageView.setImageDrawable(new RecoverableBitmapDrawable(imageView.getResources(), this.request, key, bitmap));
				}
				break;
			default:
				break;
			}
    	}
        release();
    }

    protected View findTargetView() {
        final ViewHolderFinder vhf = getRequest().getImageRequest().getViewHolderFinder();
        ImageRequestInfo request = getRequest();
        final Object item = request.getImageRequest().getItem(request.getPosition());
        // Identity comparison: the row counts as the same only if the adapter returns the very
        // object the request was made for.
        if (item != null && request.getItem() == item) {
            return vhf.findView(
                    getRequest().getPosition(), true);
        }
        return null;
    }

    protected ImageRequestInfo getRequest() {
        return this.request;
    }

    /**
     * 长按后手动重新加载图片，之后释放持有的引用
     */
    private static class ManualLoadClickListener implements View.OnLongClickListener {

        private ImageRequestInfo request;
        private ImageKey options;
        private SimpleImageProcessor processor;

        /**
         * The request's item binder must be a DefaultItemBinder; the processor is taken from it
         * when the listener is created.
         */
        public ManualLoadClickListener(ImageRequestInfo request, ImageKey options) {
            this.request = request;
            this.options = options;
            this.processor = ((DefaultItemBinder) request.getImageRequest().getItemBinder()).getImageLoader();
        }

        @Override
        public boolean onLongClick(View v) {
            // Disabling long-click and releasing afterwards limit each listener to one reload;
            // returning true consumes the press.
            v.setLongClickable(false);
            if (request != null) {
                request.putExtra("manualGetImage", true);
                processor.loadImage(request, ImageStateManager.getState(options));
            }
            release();
            return true;
        }

        private void release() {
            this.request = null;
            this.options = null;
            processor = null;
        }

    }

    private void release() {
        request = null;
        options = null;
    }
}
