package com.weltetia.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltetia.common.n.PromptStrings;

/**
 * @description: 对话框工具
 */
public class DialogUtil {

	/**
	 *@description 显示对话框
	 *@param context 上下文件
	 *@param message 显示的信息
	 *@param onClickListener 确定按钮的点击监听
	 */
	public static void showAlert(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {
		// The context must be able to show a window, such as an Activity. The positive button
		// closes the dialog after onClickListener runs, and a null listener only closes it.
		new AlertDialog.Builder(context).setMessage(message)
				.setTitle(PromptStrings.alertTitle)
				.setPositiveButton(PromptStrings.alertConfirm, onClickListener)
				.create().show();

	}

}
