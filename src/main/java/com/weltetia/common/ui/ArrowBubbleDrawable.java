/*
 * Paints a strip whose bottom edge rises into a small upward arrow at its horizontal centre. draw
 * fills the canvas clip white, shades a band inside the top and bottom edges and the arrow notch
 * light grey, then strokes grey lines along the top and along the notched bottom outline.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.weltetia.common.utils.ScreenUtil;

public class ArrowBubbleDrawable extends Drawable {
	private Context context;
	
	public ArrowBubbleDrawable(Context context){
		this.context = context;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		Rect rect = getBounds();
		// With left 0 and width 200 this gives 200 - 100 = 100, so the arrow base spans 100 plus
		// and minus dpToPx(5).
		int centerX = rect.right - rect.width()/2;
		int bottomY = rect.bottom - ScreenUtil.dpToPx(1);
		int topY = rect.top + ScreenUtil.dpToPx(1);
		Point p1 = new Point(centerX-ScreenUtil.dpToPx(5),bottomY),
			p2 = new Point(centerX,bottomY-ScreenUtil.dpToPx(5)),
			p3 = new Point(centerX + ScreenUtil.dpToPx(5),bottomY);
		Paint p = new Paint();
		p.setColor(Color.GRAY);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(ScreenUtil.dpToPx(1));
		Paint pf = new Paint();
		pf.setColor(0xfff5f5f5);
		pf.setStyle(Paint.Style.FILL);
		Path path = new Path();
		path.moveTo(rect.left, bottomY);
		path.lineTo(p1.x, p1.y);
		path.lineTo(p2.x, p2.y);
		path.lineTo(p3.x, p3.y);
		path.lineTo(rect.right, bottomY);
		Path tp = new Path();
		tp.moveTo(rect.left, topY);
		tp.lineTo(rect.right,topY);
		// Filling the open path closes it along bottomY, so only the arrow triangle is filled.
		canvas.drawPath(path, pf);
		canvas.drawRect(new Rect(rect.left, bottomY,rect.right,rect.bottom), pf);
		canvas.drawRect(new Rect(rect.left, rect.top,rect.right,topY), pf);
		canvas.drawPath(path, p);
		canvas.drawPath(tp, p);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

}
