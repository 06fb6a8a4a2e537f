/*
 * Draws one bottom-tab icon. The image is decoded from a raw resource at construction and scaled
 * into a box sized by dimension resources. The box is centred horizontally within the static
 * containerWidth and aligned to the top. Alpha and colour filter requests are ignored, and the
 * owner state is only stored for callers to read back.
 */
package com.jd.vehicelmanager.frame.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jd.vehicelmanager.R;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 底部图标的样式类<br>
 * 管理底部图标的显示位置，状态等
 *
 */
public class TabIconDrawable extends Drawable {

	/**上下文*/
	Context context;
	
	/** 按钮是否被选中:是--true,否--false*/
	private boolean checked;
	
	/** 按钮显示的文字*/
	private String title;
	
	/**
	 * Static, so one value is shared by every icon; draw reads only containerWidth. While it is
	 * still 0, an icon 48 px wide gets a left edge of -24.
	 */
	public static int containerWidth = 0;
	public static int containerHeight = 0;
	
	private TabBarButton.TabButtonState owner;

	private Bitmap icon;

	public static final int STYLE_0 = 0;
	public static final int STYLE_1 = 1;
	public static final int STYLE_2 = 2;
	public static final int STYLE_3 = 3;
	public static final int STYLE_4 = 4;
	public static final int STYLE_5 = 5;
	public static final int STYLE_6 = 6;

	/**构造函数<br>
	 * 设置页签默认的选择状态 和图片资源
	 * @param context 上下文
	 * @param resourceId 资源id
	 * @param tabName 页签显示的文字内容
	 * @param isChecked 是否被选中:是--true,否--false
	 * @param style 页签显示的样式ID（未使用）
	 */
	public TabIconDrawable(Context context, int resourceId, String tabName,
			boolean isChecked,int style) {
		this.checked = isChecked;
		this.context = context;
		this.title = tabName;
		// Decoded once here, so every draw reuses the same bitmap.
		icon = decodeRaw(context, resourceId);
	}

	/**构造函数
	 * @param context 上下文
	 * @param resourceId 资源id
	 * @param tabName 页签显示的文字内容
	 * @param isChecked 是否被选中:是--true,否--false
	 * @param size 未使用
	 * @param style 未使用
	 */
	public TabIconDrawable(Context context, int resourceId, String tabName,
			boolean isChecked,int size,int style) {
		this.checked = isChecked;
		this.context = context;
		this.title = tabName;
		icon = decodeRaw(context, resourceId);
	}

	/**
	 * Reads the resource as a raw stream for BitmapFactory. The stream is closed in finally even
	 * if decoding throws, and an error on close is ignored. decodeStream returns null if the data
	 * is not a decodable image.
	 */
	private static Bitmap decodeRaw(Context context, int resourceId) {
		InputStream in = context.getResources().openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 在容器宽度内水平居中绘制图标
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		
		// The size comes from dimension resources rather than from the bitmap, so the image is
		// stretched to fit that box.
		Resources stringResource = context.getResources();
		int iconWidth = stringResource
				.getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_width);
		int iconHeight = stringResource
				.getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_height);
		// Integer centring: a containerWidth of 120 and an icon width of 48 give left 36, so the
		// icon spans 36 to 84.
		int left = (containerWidth - iconWidth) / 2;

		canvas.drawColor(Color.TRANSPARENT);


		Rect rect = new Rect(left, 0, left + iconWidth, iconHeight);
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// A null source rect takes the whole bitmap and scales it into rect; bitmap filtering
		// smooths that scaling.
		canvas.drawBitmap(icon, null, rect, paint);
	}

	/**
	 * The alpha request is dropped, so the icon draws with the bitmap's own transparency.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// UNKNOWN makes no promise about opacity, so the view system cannot assume the icon fully
		// covers what lies beneath it.
		return PixelFormat.UNKNOWN;
	}

	public TabBarButton.TabButtonState getOwner() {
		return owner;
	}

	public void setOwner(TabBarButton.TabButtonState owner) {
		this.owner = owner;
	}
}
