/*
 * Wraps an AlertDialog in three stages. Before init, setters cache title, message, button texts
 * and view in fields; init creates the builder and copies them in; once show has created the
 * dialog, setters change the live dialog instead. Every button reports to onClick, and the key
 * listener decides whether the back key can cancel the dialog.
 */
package com.weltetia.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.weltetia.common.utils.imagecache.ImageStateManager;

public class DialogController implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
	public AlertDialog dialog;
	protected AlertDialog.Builder builder;
	// 对话框创建前缓存的文字
	private CharSequence title, message, positiveText, negativeText,
			neutralText;
	private View customView;
	// 取消监听
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * true：不拦截后退键；false：屏蔽后退键
	 */
	private boolean interceptBack = false;

	private boolean canceledOnTouchOutside = true;

	/**
	 * Must run before show, which throws while the builder is null.
	 */
	public void init(Context context) {
		builder = new AlertDialog.Builder(context);
		applyCommonSettings();
		applyButtons();
	}

	/*
	 * 生成默认的dialog
	 */
	protected void applyCommonSettings() {
		// Empty text is treated like null and leaves the builder unchanged.
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		if (!TextUtils.isEmpty(message))
			builder.setMessage(message);
		if (customView != null)
			builder.setView(customView);
		builder.setOnKeyListener(this);

		// The cancel listener is read only here, so one set after init never reaches the builder
		// or dialog.
		if (cancelListener != null)
			builder.setOnCancelListener(cancelListener);
	}

	/*
	 * 生成确定取消按钮
	 */
	protected void applyButtons() {
		if (!TextUtils.isEmpty(positiveText))
			builder.setPositiveButton(positiveText, this);

		if (!TextUtils.isEmpty(neutralText))
			builder.setNeutralButton(neutralText, this);

		if (!TextUtils.isEmpty(negativeText))
			builder.setNegativeButton(negativeText, this);
	}

	public void show() {
		// The dialog is created once and reshown after that, so canceledOnTouchOutside is applied
		// only on that first creation.
		if (dialog != null) {
			dialog.show();
		} else if (builder != null) {
			try {
				dialog = builder.show();
			} catch (Throwable e) {// 清理后重试
				ImageStateManager.getCache().clear();
				dialog = builder.show();
			}
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		} else
			throw new RuntimeException(
					"builder is null, need init this controller");
	}

	/**
	 * Returning true consumes the key. With interceptBack false the back key, on both down and up,
	 * is consumed so it never cancels the dialog; other keys always pass through.
	 */
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		if (isInterceptBack()) {
			return false;
		}

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return false;
	}

	/**
	 * All buttons are wired to this method, which does nothing here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	public void setTitle(CharSequence title) {
		if (dialog != null)
			dialog.setTitle(title);
		else if (builder != null)
			builder.setTitle(title);
		else
			this.title = title;
	}

	public void setMessage(CharSequence message) {
		if (dialog != null)
			dialog.setMessage(message);
		else if (builder != null)
			builder.setMessage(message);
		else
			this.message = message;
	}

	public void setPositiveButton(CharSequence positiveText) {
		if (dialog != null) {
			// Once shown, empty text hides the existing button rather than removing it.
			if (TextUtils.isEmpty(positiveText))
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
			else
				updateShownButton(DialogInterface.BUTTON_POSITIVE, positiveText);
		} else if (builder != null) {
			builder.setPositiveButton(positiveText, this);
		} else {
			this.positiveText = positiveText;
		}
	}

	public void setNeutralButton(CharSequence neutralText) {
		if (dialog != null) {
			if (TextUtils.isEmpty(neutralText))
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
			else
				updateShownButton(DialogInterface.BUTTON_NEUTRAL, neutralText);
		} else if (builder != null) {
			builder.setNeutralButton(neutralText, this);
		} else {
			this.neutralText = neutralText;
		}
	}

	public void setNegativeButton(CharSequence negativeText) {
		if (dialog != null) {
			if (TextUtils.isEmpty(negativeText))
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
			else
				updateShownButton(DialogInterface.BUTTON_NEGATIVE, negativeText);
		} else if (builder != null)
			builder.setNegativeButton(negativeText, this);
		else
			this.negativeText = negativeText;

	}

	/**
	 * setButton stores the text and listener in the dialog; the already created Button view is
	 * also updated directly and made visible, undoing an earlier GONE.
	 */
	private void updateShownButton(int which, CharSequence text) {
		dialog.setButton(which, text, this);
		Button button = dialog.getButton(which);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null until show has created the dialog.
	 */
	public Button getButton(int which) {
		if (dialog != null)
			return dialog.getButton(which);

		return null;
	}

	public void setCustomView(View view) {
		if (dialog != null) {
			dialog.setView(view);
		} else if (builder != null) {
			builder.setView(view);
		} else
			this.customView = view;
	}

	public boolean isInterceptBack() {
		return interceptBack;
	}

	public void setInterceptBack(boolean interceptBack) {
		this.interceptBack = interceptBack;
	}

	public static DialogController createSingleChoice(Context context,
			String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		DialogController controller = new DialogController();
		// Lets the back key cancel the list dialog.
		controller.setInterceptBack(true);
		controller.init(context);
		// show later builds its dialog from this builder, which now holds the items.
		controller.builder.setSingleChoiceItems(items, checkedItem, listener)
				.create();
		return controller;
	}

	public void setCanceledOnTouchOutside(boolean bool) {
		canceledOnTouchOutside = bool;
	}

	public DialogInterface.OnCancelListener getOnCancelListener() {
		return cancelListener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
