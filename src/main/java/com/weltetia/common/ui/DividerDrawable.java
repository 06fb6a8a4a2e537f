/*
 * Draws a two-pixel divider along the top edge of the canvas clip area for horizontal orientation,
 * or along its left edge otherwise. Each pixel row or column is a separate three-stop gradient
 * whose first and last stops match, so it is symmetric about its midpoint.
 */
package com.weltetia.common.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {
	private int orientation;
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;
	
	public DividerDrawable(int orientation){
		this.orientation = orientation;
	}

	@Override
	public void draw(Canvas canvas) {
		// Uses the clip bounds, not getBounds, so a clip of 0,0,300,50 gives rows 0 and 1 spanning
		// x 0 to 300.
		Rect rect = canvas.getClipBounds();
		Paint paint = new Paint();
		// Any value other than ORIENTATION_HORIZONTAL takes the vertical branch.
		if (orientation==ORIENTATION_HORIZONTAL) {
			// 绘制上边
			paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top + 1, new int[] { 592137, -16185079, 592137 },
					null, Shader.TileMode.REPEAT));
			// The shader set just above places its three colours evenly, since positions are null.
			canvas.drawRect(rect.left, rect.top, rect.right, rect.top + 1, paint);
			paint.setShader(new LinearGradient(rect.left, rect.top + 1, rect.right, rect.top + 2, new int[] { 8026746, -8750470, 8026746 },
					null, Shader.TileMode.REPEAT));
			canvas.drawRect(rect.left, rect.top + 1, rect.right, rect.top + 2, paint);
		} else {
			// 绘制左边
			paint.setShader(new LinearGradient(rect.left, rect.top, rect.left + 1, rect.bottom, new int[] { 592137, -16185079, 592137 },
					null, Shader.TileMode.REPEAT));
			canvas.drawRect(rect.left, rect.top, rect.left + 1, rect.bottom, paint);
			paint.setShader(new LinearGradient(rect.left + 1, rect.top, rect.left + 2, rect.bottom, new int[] { 8026746, -8750470, 8026746 },
					null, Shader.TileMode.REPEAT));
			canvas.drawRect(rect.left + 1, rect.top, rect.left + 2, rect.bottom, paint);
		}

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

}
