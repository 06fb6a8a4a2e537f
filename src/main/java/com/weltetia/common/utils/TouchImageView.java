package com.weltetia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Shows one bitmap that can be panned, flung and zoomed. There is no separate timer: onDraw calls
 * updateAnimation, which reposts an invalidation for as long as the Scroller or ZoomAnimator makes
 * progress.
 */
public class TouchImageView extends View implements TouchTracker.TrackerHost<TouchImageView.ZoomableImage> {
    public static final String TAG = "TouchImageView";

    /**
     * These are bit flags tested against scaleMode. toggleScaleMode only produces 0, 1 and 2, so
     * both bits are never set at once.
     */
    private static final int MODE_FIT_WIDTH = 0x1;
    private static final int MODE_FIT_HEIGHT = 0x2;

    private static final int ANIMATION_DURATION_MS = 600;
    private static final Interpolator ZOOM_INTERPOLATOR = new EaseOutQuintInterpolator();
    public interface OnTapListener {
        /**
         * 点击事件
         */
        void onTap();
    }
    private final TouchHandler gestureHandler;
    // registered TouchTracker
    private TouchTracker<ZoomableImage> touchTracker;
    // touch detection state
    private TouchTracker.TouchPoint touchPoint;

    // whether a touch is in progress
    private boolean touchActive;
    private ZoomableImage image;
    // whether to draw additional overlay
    private boolean drawOverlay;
    // Zoom scale mode
    private int scaleMode;
    // animates the zoom scale
    private ZoomAnimator zoomAnimator;
    // drives fling and scroll movement
    private Scroller scroller;
    private boolean flinging;

    TouchImageView.OnTapListener tapListener;
    private class DefaultTouchCallback implements TouchCallback {

        private boolean singleTapped = false;

        @Override
        public boolean onSingleTap(float x, float y) {
            singleTapped = true;
            if (tapListener != null)
                tapListener.onTap();
            return true;
        }

        @Override
        public boolean onDoubleTapAt(float x, float y) {
            return true;
        }

        @Override
        public boolean onDrag(float distanceX, float distanceY, float totalX, float totalY) {
            // touchActive is true between the tracker's onTouchDown and onTouchUp, so detector
            // drags and flings are ignored while the tracker owns the touch.
            if (!touchActive && image != null) {

                // GestureDetector reports distance as previous minus current position, so negating
                // it moves the image with the finger.
                if (image.setCenterIfVisible(image.getCenterX() + (-1 * distanceX), image.getCenterY() + (-1.0f * distanceY))) {

                    TouchImageView.this.postInvalidateOnAnimation();
                } else {
                    // This runs when the horizontal move is refused, meaning the image does not
                    // cover the view width at the new center. The image then animates back to
                    // scale 1.0 around the view middle.
                    zoomTo(image.getViewWidth() / 2, image.getViewHeight() / 2, 1.0f);
                    // let the parent intercept touch events again
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return true;
        }

        @Override
        public boolean onFlingVelocity(float velocityX, float velocityY) {
            if (!touchActive && image != null && image.isLargerThanView()) {
                scroller.forceFinished(true);
                // Bounds are left open here; updateAnimation ends the fling once
                // setCenterIfInBounds refuses a position. The velocity is cast before halving, so
                // 1501.7 becomes 750.
                scroller.fling((int)image.getCenterX(),  (int)image.getCenterY(),  (int) velocityX / 2,  (int) velocityY / 2, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

                flinging = true;

                TouchImageView.this.postInvalidateOnAnimation();
            }

            return true;
        }

        @Override
        public void onDown(float x, float y) {
            // keep the parent from intercepting touch events while the image is touched
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onUp() {

            getParent().requestDisallowInterceptTouchEvent(false);

            // The detector is fed first, so onSingleTap runs before onUp for the same ACTION_UP. A
            // tap therefore skips the bounce back into bounds and only clears the flag.
            if (singleTapped) {
                singleTapped = false;
            } else if (image != null && scrollIntoBounds()) {

                TouchImageView.this.postInvalidateOnAnimation();
            }
        }
    }

    public TouchImageView(Context context) {
        this(context, null);
        initView();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initView();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.image = null;
        this.touchTracker = new TouchTracker<ZoomableImage>(this);
        this.touchPoint = new TouchTracker.TouchPoint();
        this.touchActive = false;
        this.drawOverlay = false;
        this.scaleMode = MODE_FIT_WIDTH;
        this.zoomAnimator = new ZoomAnimator();
        this.scroller = new Scroller(context, ZOOM_INTERPOLATOR);
        this.flinging = false;
        gestureHandler = new TouchHandler(context, new DefaultTouchCallback());
        initView();
    }

    private void initView() {
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setImageBitmap(Bitmap bm) {
        // Replaces any previous image. Its layout is recomputed by onDraw once the view has a
        // width and height.
        image = new ZoomableImage(bm);

        invalidate();
    }

    /**
     * initLayout returns early once both view sizes are positive. This only has an effect before
     * the view is measured, or after a size was set to zero or less.
     */
    public void resetImageLayout() {
        if (image != null) {
            image.initLayout();
        }
    }

    /**
     * Called when the image's bitmap is missing or recycled.
     */
    protected void onBitmapUnavailable() {

    }
    /**
     * Draw this view in the canvas
     */
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // updateAnimation runs after drawing, so each frame shows the previous step and computes
        // the next one.
        if (image != null) {
            // make sure the layout is initialized
            image.initLayout();

            // draw current image
            image.draw(c);

            // draw overlay (if needed)
            if (drawOverlay) {
                drawOverlay(c);
            }

            // update animation
            updateAnimation();
        }
    }

    /**
     * Cycles through the scale modes
     */
    public void toggleScaleMode() {
        // Cycles 0, 1, 2, 0. Modes 0 and 1 give the image the tracker's single scale; mode 2 gives
        // it the separate x and y scales.
        scaleMode = (scaleMode + 1) % 3;
        invalidate();
    }

    private void drawOverlay(Canvas c) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector must see the event before ActionTracker, so that onSingleTap arrives ahead
        // of onUp on the same event.
        gestureHandler.dispatchTouch(event);

        touchTracker.onTouchEvent(event);

        // The event is always consumed; otherwise the rest of the gesture after ACTION_DOWN would
        // not reach this view.
        return true;
    }

    /*
     * TouchTracker.TrackerHost implementation
     */

    @Override
    public ZoomableImage provideImage(TouchTracker.TouchPoint p) {
        return image;
    }

    public void onTrackerStateChanged(ZoomableImage im, TouchTracker.TouchPoint t) {
        touchPoint.set(t);

        invalidate();
    }

    @Override
    public void applyTrackerState(final ZoomableImage im, TouchTracker.TrackerCallback tracker) {
        // pass the current center and scale, depending on 'scaleMode', to the tracker

        final float cx = im.getCenterX();
        final float cy = im.getCenterY();
        final float sx = im.getScaleX();
        final float sy = im.getScaleY();

        // The single scale passed is the mean of both axes, e.g. sx 1.2 and sy 1.0 give 1.1. The
        // three flags come from the scaleMode bits.
        tracker.set(cx, cy, (scaleMode & MODE_FIT_HEIGHT) == 0, (sx + sy) / 2.0f,
                (scaleMode & MODE_FIT_HEIGHT) != 0, sx, sy, (scaleMode & MODE_FIT_WIDTH) != 0);
    }

    /**
     * Starts a scroll that brings the image back inside the view bounds.
     *
     * @return true if a scroll was started
     * @see com.weltetia.common.utils.TouchImageView.DefaultTouchCallback#onUp()
     */
    private boolean scrollIntoBounds() {
        // Centers are truncated to whole pixels because Scroller works in ints. On each axis, an
        // image narrower or shorter than the view returns to the view middle. Otherwise a gap at
        // one edge is closed by shifting the center by the gap, e.g. view width 1080 with the
        // right edge at 1000 moves the center 80 to the right.
        int startX = (int)image.getCenterX();
        int startY = (int)image.getCenterY();
        int finalX = startX;
        int finalY = startY;

        boolean snap = false;

        if (image.getRight() - image.getLeft() < image.getViewWidth()) {
            // fixed horizontally center
            finalX = image.getViewWidth() / 2;
            snap = true;
        } else if (image.getRight() < image.getViewWidth()) {
            // snap to right border
            finalX = (int)(image.getCenterX() + (image.getViewWidth() - image.getRight()));
            snap = true;
        } else if (image.getLeft() > 0.0f) {
            // snap to left border
            finalX = (int)(image.getCenterX() + (-image.getLeft()));
            snap = true;
        }

        if (image.getBottom() - image.getTop() < image.getViewHeight()) {
            // fixed vertical center
            finalY = image.getViewHeight() / 2;
            snap = true;
        } else if (image.getBottom() < image.getViewHeight()) {
            // snap to bottom border
            finalY = (int)(image.getCenterY() + (image.getViewHeight() - image.getBottom()));
            snap = true;
        } else if (image.getTop() > 0.0f) {
            // snap to top border
            finalY = (int)(image.getCenterY() + (-image.getTop()));
            snap = true;
        }

        int dx = finalX - startX;
        int dy = finalY - startY;

        // Truncation can leave both deltas at zero even when snap is set; then no scroll starts
        // and false is returned.
        if (snap && (dx != 0 || dy != 0)) {
            scroller.forceFinished(true);
            scroller.startScroll(startX, startY, snap ? dx : 0, snap ? dy : 0, ANIMATION_DURATION_MS);

            return true;
        }

        return false;
    }

    /*
     * Scrolling and scaling animation
     */

    private void updateAnimation() {
        // Starts from the current state so an axis that is not animating keeps its value.
        float x = image.getCenterX();
        float y = image.getCenterY();
        float sx = image.getScaleX();
        float sy = image.getScaleY();

        boolean doUpdate = false;

        if (zoomAnimator.update(SystemClock.uptimeMillis())) {
            // apply the scale for the current frame of animation
            doUpdate = true;
            sx = sy = zoomAnimator.getCurrentValue();
        }

        if (!scroller.isFinished()) {

            if (scroller.computeScrollOffset()) {
                // update state to contain latest computed translate for the current frame
                doUpdate = true;
                x = scroller.getCurrX();
                y = scroller.getCurrY();
            }
        }

        if (doUpdate) {
            // A fling moves only the center and leaves the scale alone. An axis that would uncover
            // a view edge stays put.
            if (flinging) {
                // if flinging, check that translate is within image bounds, and posting if so
                if (image.setCenterIfInBounds(x, y)) {
                    this.postInvalidateOnAnimation();
                } else {
                    // reached the screen edge, stop flinging
                    flinging = false;
                    scroller.abortAnimation();
                }
            } else {
                // apply the animated scale and center
                image.setScaleAndCenterIfValid(x, y, sx, sy);
                this.postInvalidateOnAnimation();
            }
        } else { // doUpdate == false
            // Nothing advanced this frame, so all animation state is reset. This ends the
            // invalidate loop until something posts a new one.
            flinging = false;
            scroller.abortAnimation(); // ensures running animations are dead
            zoomAnimator.stop();
        }
    }

    public TouchImageView.OnTapListener getTapListener() {
        return tapListener;
    }

    public void setTapListener(TouchImageView.OnTapListener listener) {
        tapListener = listener;
    }

    public ZoomableImage getImg() {
        return image;
    }

    /*
     * ZoomableImage
     */

    public class ZoomableImage {
        // scale limits
        public static final float MIN_SCALE = 1.0f;
        /**
         * These are the resting limits. The setters accept 0.5×MIN to 1.1×MAX, i.e. 0.5 to 3.3,
         * and snapToBounds animates any scale outside 1.0 to 3.0 back into range.
         */
        public static final float MAX_SCALE = 3.0f;
        // original bitmap object dimensions
        private int bitmapWidth;
        private int bitmapHeight;
        // width and height of view into which this image is drawn
        private int viewWidth;
        private int viewHeight;
        // current image view scale and center
        private float centerX;
        private float centerY;
        private float scaleX;
        private float scaleY;
        // image bounds in view coordinates
        private float left;
        private float right;
        private float top;
        private float bottom;
        /**
         * Set when drawing finds no usable bitmap, so onBitmapUnavailable fires once per change
         * rather than every frame.
         */
        boolean bitmapMissing = false;
        private Bitmap bitmap;
        private Drawable drawable;

        /**
         * If the view is not yet measured, the layout is computed against a zero size and redone
         * on the next onDraw.
         */
        public ZoomableImage(Bitmap bm) {
            this.bitmap = bm;
            this.drawable = new BitmapDrawable(bm);

            // lay out the image centered in the view
            initLayout();
        }

        /**
         * Initialize this zoomable image's layout fields (for width and height)
         * to view sized dimensions
         */
        public void initLayout() {

            // The layout is computed only once. After both sizes are positive, later view size
            // changes are not picked up here.
            if(viewWidth > 0 && viewHeight > 0){
                // layout has already been initialized
                return;
            }

            // layout view size
            viewWidth = TouchImageView.this.getWidth();
            viewHeight = TouchImageView.this.getHeight();
            // absolute bitmap size
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            // Integer division: a 1081-pixel view gives a center of 540.
            float cx = viewWidth / 2;
            float cy = viewHeight / 2;

            // start at the natural size, clamped to the allowed scale range
            float sy = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, 1.0f));
            float sx = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, 1.0f));

            // keep both scales equal
            if (sx != sy) {
                sx = sy;
            }

            // Half sizes are halved as ints, so an odd bitmap width of 801 is drawn 800 wide at
            // scale 1.
            float w = (float) (bitmapWidth / 2) * sx;
            float h = (float) (bitmapHeight / 2) * sy;

            centerX = cx;
            scaleX = sx;
            left = cx - w;
            right = cx + w;

            centerY = cy;
            scaleY = sy;
            top = cy - h;
            bottom = cy + h;
        }

        public void zoomIn() {
            // The scale steps by 0.8: 1.0 → 1.8 → 2.6. The next step, 3.4, exceeds 3.3 and the
            // call does nothing. zoomOut from 1.0 to 0.2 is refused the same way.
            final float zoom = MIN_SCALE * .8f;

            if (setClampedScaleAndCenter(centerX, centerY, scaleX + zoom, scaleY + zoom)) {
                TouchImageView.this.invalidate();
            }
        }

        public void zoomOut() {
            final float zoom = MIN_SCALE * .8f;

            if (setClampedScaleAndCenter(centerX, centerY, scaleX - zoom, scaleY - zoom)) {
                TouchImageView.this.invalidate();
            }
        }

        /**
         * With the drawable gone, the next draw treats the bitmap as missing and calls
         * onBitmapUnavailable.
         */
        public void release() {
            drawable = null;
        }

        /*
         * Updates to this properties of this zoomable image, triggered by registered TouchTracker
         */

        public boolean applyTracker(TouchTracker.TrackerCallback tracker)
        {
            // Modes with the FIT_HEIGHT bit take the tracker's separate axis scales; the others
            // use its single scale. Either way the result ends with equal scales.
            return setClampedScaleAndCenter(tracker.getX(), tracker.getY(),((scaleMode & MODE_FIT_HEIGHT) != 0) ? tracker.getScaleX() : tracker.getScale(),((scaleMode & MODE_FIT_HEIGHT) != 0) ? tracker.getScaleY() : tracker.getScale());
        }

        /**
         * @return Returns true if the image is larger than the view and covers it
         * horizontally or vertically
         */
        private boolean isLargerThanView() {
            // True if the image spans the whole view width or the whole view height; covering one
            // axis is enough for onFlingVelocity to start a fling.
            float halfW = (float) (bitmapWidth / 2);
            float w = scaleX * halfW;
            float halfH = (float) (bitmapHeight / 2);
            float h = scaleY * halfH;

            // check for width between image and view
            boolean largerThanView = (w * 2.0f) > viewWidth;
            if (largerThanView) {
                if ((centerX - w) <= 0 && (centerX + w) >= viewWidth) {
                    largerThanView = true;
                }
                else {
                    largerThanView = false;
                }
            }
            // check for height between image and view; either direction is enough
            if ((h * 2.0f) > viewHeight && (centerY - h) <= 0 && (centerY + h) >= viewHeight) {
                largerThanView = true;
            }

            return largerThanView;
        }

        /**
         * Sets the center point of the zoomable image to Cx and Cy when possible (both horizontally
         * and vertically)
         *
         * @param Cx center x to set
         * @param Cy center y to set
         * @return Returns true if the image had either horizontal or vertical movement
         */
        private boolean setCenterIfInBounds(float Cx, float Cy) {
            // Each axis moves independently, and only if the image is larger than the view on that
            // axis and still covers it at the new center. False means neither axis moved, which
            // ends a fling.
            float halfW = (float) (bitmapWidth / 2);
            float w = scaleX * halfW;
            float halfH = (float) (bitmapHeight / 2);
            float h = scaleY * halfH;


            boolean moved = false;

            // check for width between image and view
            boolean largerThanView = (w * 2.0f) > viewWidth;
            if (largerThanView) {
                if ((Cx - w) <= 0 && (Cx + w) >= viewWidth) {

                    this.centerX = Cx;
                    this.left = Cx - w;
                    this.right = Cx + w;

                    moved = true;
                }
            }
            // check for height between image and view
            largerThanView = (h * 2.0f) > viewHeight;
            if (largerThanView) {
                if ((Cy - h) <= 0 && (Cy + h) >= viewHeight) {

                    this.centerY = Cy;
                    this.top = Cy - h;
                    this.bottom = Cy + h;

                    moved = true;
                }
            }

            return moved;
        }

        /**
         * Unlike setCenterIfInBounds, the vertical move is tried only after the horizontal one
         * succeeded. The result reports the horizontal axis alone, so a drag on an image no wider
         * than the view returns false.
         */
        private boolean setCenterIfVisible(float Cx, float Cy) {
            float halfW = (float) (bitmapWidth / 2);
            float w = scaleX * halfW;
            float halfH = (float) (bitmapHeight / 2);
            float h = scaleY * halfH;


            boolean moved = false;

            // check for width between image and view
            boolean largerThanView = (w * 2.0f) > viewWidth;
            if (largerThanView) {
                if ((Cx - w) <= 0 && (Cx + w) >= viewWidth) {

                    this.centerX = Cx;
                    this.left = Cx - w;
                    this.right = Cx + w;

                    moved = true;
                }
            }

            if (moved) { // only check y view if x view check found x visible
                largerThanView = (h * 2.0f) > viewHeight;
                if (largerThanView) {
                    if ((Cy - h) <= 0 && (Cy + h) >= viewHeight) {


                        this.centerY = Cy;
                        this.top = Cy - h;
                        this.bottom = Cy + h;

                    }
                }
            }

            return moved;
        }

        /**
         * Used for pinch. It only clamps the scale to 0.5–3.3 and lets sy win, with no edge
         * correction, and always returns true.
         */
        private boolean setScaleAndCenter(float cx, float cy, float sx, float sy) {
            // clamp scale based on supplied parameters
            sy = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, sy));
            sx = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, sx));

            // keep both scales equal
            if (sx != sy) {
                sx = sy;
            }

            float w = (float) (bitmapWidth / 2) * sx;
            float h = (float) (bitmapHeight / 2) * sy;

            float imageW = (float)bitmapWidth * sx;
            float imageH = (float)bitmapHeight * sy;

            this.centerX = cx;
            this.scaleX = sx;
            this.left = cx - w;
            this.right = w + cx;

            this.centerY = cy;
            this.scaleY = sy;
            this.top = cy - h;
            this.bottom = h + cy;

            return true;
        }

        /**
         * Sets this image view's scale x/y and center x/y, rejecting the update
         * if either scale lies outside the allowed range
         *
         * @param cx new center x position
         * @param cy new center y position
         * @param sx new x scale value
         * @param sy new y scale value
         * @return false without updating if a scale is out of range, true if the values were applied
         */
        private boolean setScaleAndCenterIfValid(float cx, float cy, float sx, float sy) {
            // clamp scale based on supplied parameters
            float unclampedSx = sx;
            float unclampedSy = sy;
            sy = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, sy));
            sx = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, sx));

            // Valid only when clamping changed nothing, e.g. 3.4 is refused while 3.3 passes.
            boolean valid = unclampedSx == sx && unclampedSy == sy;
            if (!valid) {

                return false;
            }

            // keep both scales equal
            if (sx != sy) {
                sx = sy;
            }

            float w = (float) (bitmapWidth / 2) * sx;
            float h = (float) (bitmapHeight / 2) * sy;

            // calculate scaled x values based on updated scale
            float l = cx - w;
            float r = w + cx;

            // calculate scaled y values based on updated scale
            float t = cy - h;
            float b = h + cy;



            this.centerX = cx;
            this.scaleX = sx;
            this.left = l;
            this.right = r;

            this.centerY = cy;
            this.scaleY = sy;
            this.top = t;
            this.bottom = b;

            return true;
        }

        /**
         * Sets the scale and the center point, moving the center so that the image
         * is centered when smaller than the view and otherwise covers the view.
         *
         * @param cx center x to set
         * @param cy center y to set
         * @param sx scale x to set
         * @param sy scale y to set
         * @return false without updating if a scale is out of range, otherwise
         *     updates the state and returns true
         */
        private boolean setClampedScaleAndCenter(float cx, float cy, float sx, float sy) {
            // clamp scale based on supplied parameters
            float unclampedSx = sx;
            float unclampedSy = sy;
            sy = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, sy));
            sx = Math.max(MIN_SCALE * .5f, Math.min(MAX_SCALE * 1.1f, sx));

            boolean valid = unclampedSx == sx && unclampedSy == sy;
            if (!valid) {

                return false;
            }

            // keep both scales equal
            if (sx != sy) {
                sx = sy;
            }

            float w = (float) (bitmapWidth / 2) * sx;
            float h = (float) (bitmapHeight / 2) * sy;

            float imageW = (float)bitmapWidth * sx;
            float imageH = (float)bitmapHeight * sy;

            // An axis that fits in the view ignores the requested center and sits in the middle.
            boolean centeredHoriz = imageW <= viewWidth;
            boolean centeredVert = imageH <= viewHeight;

            if (centeredHoriz) {
                cx = (float)(viewWidth / 2);
            }

            if (centeredVert) {
                cy = (float)(viewHeight / 2);
            }

            float l, r, t, b;

            if (imageW <= viewWidth) {
                cx = (float)(viewWidth / 2);

                l = cx - w;
                r = w + cx;
            } else {
                // On an axis larger than the view, the center is pulled so the image edge meets
                // the view edge. For example, view 1000, half width 800 and cx 900 give cx 800 and
                // left 0.
                if ((cx - w) > 0) { // left overscrolling
                    cx = w;
                } else if ((cx + w) < viewWidth){ // right overscrolling
                    cx = viewWidth - w;
                }
                // calculate scaled x values based on updated center
                l = cx - w;
                r = w + cx;
            }

            if (imageH <= viewHeight) {
                cy = (float)(viewHeight / 2);

                t = cy - h;
                b = h + cy;
            } else {
                if ((cy - h) > 0) { // top overscrolling
                    cy = h;
                } else if ((cy + h) < viewHeight){ // bottom overscrolling
                    cy = viewHeight - h;
                }
                // calculate scaled y values based on updated center
                t = cy - h;
                b = h + cy;
            }

            this.centerX = cx;
            this.scaleX = sx;
            this.left = l;
            this.right = r;

            this.centerY = cy;
            this.scaleY = sy;
            this.top = t;
            this.bottom = b;

            return true;
        }

        /**
         * @param x point x to query
         * @param y point y to query
         * @return true if image's bounds contain (x,y)
         */
        public boolean containsPoint(float x, float y) {
            // Edges count as inside.
            return (x >= left && x <= right)
                    &&
                    (y >= top && y <= bottom);
        }

        private void ensureBitmapValid() {
            // This checks the drawable, not the bitmap field, so release() alone marks the image
            // missing.
            if (drawable == null || !(drawable instanceof BitmapDrawable) || ((BitmapDrawable)drawable).getBitmap() == null || ((BitmapDrawable)drawable).getBitmap().isRecycled()) {
                // drawable contains an invalid bitmap
                if (!bitmapMissing) {
                    onBitmapUnavailable();
                    bitmapMissing = true;
                }
            } else {
                bitmapMissing = false;
            }
        }

        public void draw(Canvas c) {
            ensureBitmapValid();
            if (!bitmapMissing) {
                c.save();
                // Bounds are truncated to whole pixels.
                drawable.setBounds((int)left,(int) top,(int) right,(int) bottom);
                drawable.draw(c);
                c.restore();
            }
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public int getBitmapWidth() {
            return bitmapWidth;
        }

        public int getBitmapHeight() {
            return bitmapHeight;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getLeft() {
            return left;
        }

        public float getRight() {
            return right;
        }

        public float getTop() {
            return top;
        }

        public float getBottom() {
            return bottom;
        }

        public int getViewWidth() {
            return viewWidth;
        }

        /**
         * A value of zero or less makes the next initLayout read both sizes from the view again
         * and reset the layout.
         */
        public void setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
        }

        public int getViewHeight() {
            return viewHeight;
        }

        public void setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
        }
    }

    /**
     * onDown and onUp come from ActionTracker; the other callbacks come from GestureDetector.
     */
    interface TouchCallback {

        /**
         * Triggered when a single tap event is detected
         */
        boolean onSingleTap(float x, float y);

        /**
         * Triggered when user touches down to screen
         */
        void onDown(float x, float y);

        /**
         * Triggered when the user lifts their finger from the touch screen
         */
        void onUp();

        boolean onDoubleTapAt(float x, float y);

        boolean onDrag(float distanceX, float distanceY, float totalX,
                                    float totalY);

        boolean onFlingVelocity(float velocityX, float velocityY);
    }

    /**
     * Feeds each event to a GestureDetector and to ActionTracker, which reports press and release.
     */
    class TouchHandler {
        private final TouchCallback callback;
        private final GestureDetector detector;
        private final TouchHandler.ActionTracker actionTracker;

        public TouchHandler(Context context, TouchCallback callback) {
            this.callback = callback;
            this.detector = new GestureDetector(context, new TouchHandler.GestureListener());
            this.actionTracker = new TouchHandler.ActionTracker();
        }

        public void dispatchTouch( MotionEvent e) {
            this.detector.onTouchEvent(e);
            this.actionTracker.handleAction(e);
        }

        private class ActionTracker {
            /**
             * pressed ensures one onDown and one onUp per press. A second finger
             * (ACTION_POINTER_DOWN) does not count as a release; the press ends at ACTION_UP or
             * ACTION_CANCEL.
             */
            private boolean pressed;

            public void handleAction( MotionEvent e) {
                final int act = MotionEventCompat.getActionMasked(e);

                switch (act) {
                    case MotionEvent.ACTION_DOWN:
                        if (!this.pressed) {
                            this.pressed = true;
                            TouchHandler.this.callback.onDown(e.getX(), e.getY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.pressed) {
                            this.pressed = false;
                            TouchHandler.this.callback.onUp();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    default:
                        break;
                }

            }
        }

        private class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp( MotionEvent e) {
                return TouchHandler.this.callback.onSingleTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return TouchHandler.this.callback.onDoubleTapAt(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Totals are measured from the gesture's first down event.
                return TouchHandler.this.callback.onDrag(distanceX, distanceY, (e2.getX() - e1.getX()), (e2.getY() - e1.getY()));
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return TouchHandler.this.callback.onFlingVelocity(velocityX, velocityY);
            }
        }
    }

    /**
     * startTime encodes the state. PENDING_MARKER means stopped, IDLE_MARKER means begun but not
     * yet stamped, and any other value is the uptime of the first frame.
     */
    class ZoomAnimator {

        private static final long IDLE_MARKER = -1;
        private static final long PENDING_MARKER = -2;

        private Interpolator interpolator;
        private int duration;
        private float startValue;
        private float endValue;
        private float currentValue;

        private long startTime;

        public ZoomAnimator() {
            super();

            // Created stopped; begin() is needed before update() does anything.
            this.startTime = PENDING_MARKER;
            setDuration(ANIMATION_DURATION_MS);
            setInterpolator(ZOOM_INTERPOLATOR);
        }

        /**
         * Also stops the animation, so begin() must follow.
         */
        public void setRange(float startVal, float endVal) {
            this.startValue = startVal;
            this.endValue = endVal;
            this.currentValue = startVal;
            this.startTime = PENDING_MARKER;
        }

        public void setInterpolator(Interpolator inter) {
            this.interpolator = inter;
        }

        public void setDuration(int dur) {
            this.duration = dur;
        }

        public void begin() {
            this.startTime = IDLE_MARKER;
        }

        public void setStartTime(long time) {
            this.startTime = time;
        }

        public boolean isRunning() {
            return this.startTime != PENDING_MARKER;
        }

        public void stop() {
            this.startTime = PENDING_MARKER;
        }

        public float getCurrentValue() {
            return this.currentValue;
        }

        /**
         * Returns false when stopped and on the frame that reaches the duration. currentValue is
         * clamped between start and end, so interpolator overshoot stays in range. For example,
         * start 1.0, end 3.0 and s 0.5 give 2.0.
         */
        public boolean update( long currentTime) {
            if (!isRunning()) {
                return false;
            }
            if (this.startTime == IDLE_MARKER) {
                this.startTime = currentTime;
            }
            int dt = (int) (currentTime - this.startTime);
            float t = clamp((float) dt / ((float) this.duration), 0.0f, 1.0f);
            float s = this.interpolator != null ? this.interpolator.getInterpolation(t) : t;
            this.currentValue = clamp(this.startValue + ((this.endValue - this.startValue) * s), this.startValue > this.endValue ? this.endValue : this.startValue, this.startValue > this.endValue ? this.startValue : this.endValue);
            if (dt >= this.duration) {
                this.startTime = PENDING_MARKER;
            }
            return this.startTime != PENDING_MARKER;
        }

        float clamp(float val, float min, float max) {
            return val > max ? max : val < min ? min : val;
        }
    }

    /**
     * 显示放大的图片
     *
     * @param x
     * @param y
     * @param toScale
     */
    private void zoomTo(float x, float y, float toScale) {
        if (image == null)
            return;
        // A focus point outside the image is clamped onto its nearest edge.
        float sx = x, sy = y;
        if (!image.containsPoint(sx, sy)) {
            sx = Math.max(image.getLeft(), Math.min(sx, image.getRight()));
            sy = Math.max(image.getTop(), Math.min(sy, image.getBottom()));
        }
        // Animates from the current x scale; the scales are kept equal elsewhere.
        zoomAnimator.setRange(image.getScaleX(), toScale);
        // This 300 ms duration stays set, so later animations started by snapToBounds also run for
        // 300 ms.
        zoomAnimator.setDuration(300);
        zoomAnimator.begin();
        int startX = (int) image.getCenterX();
        int startY = (int) image.getCenterY();

        int deltaX = (int) sx - startX;
        int deltaY = (int) sy - startY;
        // The center scrolls to the focus point while the scale animates; no scroll starts if it
        // is already there.
        if (deltaX != 0 || deltaY != 0) {
            scroller.forceFinished(true);
            scroller.startScroll(startX, startY, deltaX, deltaY, 300);
        }

        TouchImageView.this.postInvalidateOnAnimation();
    }

    /**
     * The setters keep both scales equal, so only scaleX is checked. A zoom back into range runs
     * alongside the bounds scroll.
     */
    void snapToBounds() {
        if(image != null) {
            // snap the image to the view bounds and animate the scale back into min/max
            final boolean snapped = scrollIntoBounds();
            if (image.getScaleX() > ZoomableImage.MAX_SCALE) {

                // scale x value outside of the maximum, trigger animation toward max
                zoomAnimator.setRange(image.getScaleX(), ZoomableImage.MAX_SCALE);
                zoomAnimator.begin();
                TouchImageView.this.postInvalidateOnAnimation();
            } else if (image.getScaleX() < ZoomableImage.MIN_SCALE) {

                // scale x value below the minimum, trigger animation toward min
                zoomAnimator.setRange(image.getScaleX(), ZoomableImage.MIN_SCALE);
                zoomAnimator.begin();
                TouchImageView.this.postInvalidateOnAnimation();
            } else if (snapped) {

                TouchImageView.this.postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // Blocks onDrag and onFlingVelocity until onTouchUp.
        touchActive = true;

        return true;
    }

    /**
     * Triggered when the scale is changed, where focusX, focusY is the new center
     */
    @Override
    public boolean onTouchScale(float focusX, float focusY, float scaleFactor) {
        // scaleFactor is applied as the absolute scale, not multiplied into the current one, and
        // the focus becomes the new center.
        if (image != null) {
            // perform scaling about the provided center point
            if (image.setScaleAndCenter(focusX, focusY, scaleFactor, scaleFactor)) {
                // post image view draw, trigger the next frame draw and update call
                this.postInvalidateOnAnimation();
            }
        }
        return true;
    }

    @Override
    public void onTouchUp() {
        // The flag is cleared before snapping so detector gestures are handled again.
        touchActive = false;

        snapToBounds();
    }
}
