package dranovik.example.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CircularProgress view of the dranovik progressbar sample (its R sits in
 * src/main/java, the view itself is missing and no registry serves it): an indeterminate
 * spinner drawing a turning arc while it is shown. A ProgressBar, since the app also looks the same loading view
 * of item_pager_image up as one (ImagePagerActivity).
 */
public class CircularProgress extends android.widget.ProgressBar {

	private static final long TURN_MS = 1000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float borderWidth;

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = 3 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = borderWidth / 2f;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
		canvas.drawArc(rect, start, 270f, false, paint);
		if (isShown()) {
			postInvalidateDelayed(16);
		}
	}
}
