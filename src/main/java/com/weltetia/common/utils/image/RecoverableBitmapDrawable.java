/*
 * Draws a bitmap like BitmapDrawable and recovers when drawing fails because the bitmap has been
 * recycled. In that case it resets the image state for its key and asks the request's
 * SimpleImageProcessor to load the image again. The drawable keeps the request and key only for
 * this reload and drops them once the reload is started, setting a flag so that later failures do
 * nothing. Every other override passes straight to BitmapDrawable.
 */
package com.weltetia.common.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.weltetia.common.utils.ImageRequest.ImageRequestInfo;
import com.weltetia.common.utils.DefaultItemBinder;
import com.weltetia.common.utils.ItemBinder;
import com.weltetia.common.utils.imagecache.ImageStateManager;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageKey;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageState;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * BitmapDrawable，如果传入
 * {@link RecoverableBitmapDrawable#RecoverableBitmapDrawable(Resources, ImageRequestInfo, ImageKey, Bitmap)}
 * 的bitmap目标已被回收，并且调用绘制，检测到异常之后自动重新处理这个任务
 */
public class RecoverableBitmapDrawable extends BitmapDrawable {
    private ImageRequestInfo request;
    private ImageKey options;
    /**
     * Set by release; once true, draw never starts another reload, which also keeps it away from
     * the nulled request and key.
     */
    private boolean recycled;

    @Override
    public void setTargetDensity(Canvas canvas) {
        super.setTargetDensity(canvas);
    }

    @Override
    public void setTargetDensity(DisplayMetrics metrics) {
        super.setTargetDensity(metrics);
    }

    @Override
    public void setTargetDensity(int density) {
        super.setTargetDensity(density);
    }

    /**
     * res drives density handling as in BitmapDrawable; the request and key are kept only for a
     * reload started from draw.
     */
    public RecoverableBitmapDrawable(Resources res, ImageRequestInfo imageRequest, ImageKey options, Bitmap bitmap) {
        super(res, bitmap); 
        this.request = imageRequest;
        this.options = options;
    }

    @Override
    public int getGravity() {
        return super.getGravity();
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public void setAntiAlias(boolean aa) {
        super.setAntiAlias(aa);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        super.setFilterBitmap(filter);
    }

    @Override
    public void setDither(boolean dither) {
        super.setDither(dither);
    }

    @Override
    public Shader.TileMode getTileModeX() {
        return super.getTileModeX();
    }

    @Override
    public Shader.TileMode getTileModeY() {
        return super.getTileModeY();
    }

    @Override
    public void setTileModeX(Shader.TileMode mode) {
        super.setTileModeX(mode);
    }

    @Override
    public void setTileModeXY(Shader.TileMode xmode, Shader.TileMode ymode) {
        super.setTileModeXY(xmode, ymode);
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Any Throwable from drawing is caught, so a failed frame draws nothing instead of
            // propagating the error; only the recycled-bitmap case leads to a reload.
            super.draw(canvas);
        } catch (Throwable e) {
            if (getBitmap() != null 
                    && getBitmap().isRecycled() 
                    && !recycled) {
                // The reload needs a DefaultItemBinder to reach the loader; with any other binder
                // nothing happens and the drawable is not released, so the next failing draw
                // checks again.
                ItemBinder binder = request.getImageRequest().getItemBinder();
                if (binder instanceof DefaultItemBinder) {
                    SimpleImageProcessor loader = ((DefaultItemBinder) binder).getImageLoader();
                    ImageState state = ImageStateManager.getState(options);
                    state.reset();
                    loader.loadImage(request, state);
                    // Released right after the reload is started; the flag set here stops repeated
                    // reloads when draw runs again before the view gets a new drawable.
                    release();
                }
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
    }

    @Override
    public Drawable mutate() {
        return super.mutate();
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
                throws XmlPullParserException, IOException {
        super.inflate(r, parser, attrs);
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public int getOpacity() {
        return super.getOpacity();
    }

    
    /**
     * Public so callers can detach the drawable from its request; afterwards draw only swallows
     * errors.
     */
    public void release() {
        this.request = null;
        this.options = null;
        recycled = true;
    }

}
