package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for lzyzsd CircleProgress's ArcProgress (not served by any registry): an open
 * 288-degree arc filled in proportion to progress/max (max 100), the percentage in the middle
 * and an optional bottom text under it.
 */
public class ArcProgress extends View {

	private static final float ARC_ANGLE = 288f;

	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float strokeWidth;
	private int progress;
	private int max = 100;
	private String bottomText;

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		strokeWidth = 4 * density;
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeCap(Paint.Cap.ROUND);
		unfinishedPaint.setStrokeWidth(strokeWidth);
		unfinishedPaint.setColor(Color.rgb(72, 106, 176));
		finishedPaint.set(unfinishedPaint);
		finishedPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * density);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (this.progress > max) {
			this.progress %= max;
		}
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = strokeWidth / 2f;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		float startAngle = 270 - ARC_ANGLE / 2f;
		float finishedSweep = progress / (float) max * ARC_ANGLE;
		canvas.drawArc(rect, startAngle, ARC_ANGLE, false, unfinishedPaint);
		if (finishedSweep > 0) {
			canvas.drawArc(rect, startAngle, finishedSweep, false, finishedPaint);
		}
		float cx = getWidth() / 2f;
		canvas.drawText(progress + "%", cx, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
		if (bottomText != null && bottomText.length() > 0) {
			canvas.drawText(bottomText, cx, getHeight() - strokeWidth - textPaint.getTextSize() / 2f, textPaint);
		}
	}
}
