package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the app's copy of the zxing scanner screen (com.zxing.android.CaptureActivity;
 * the camera scanner is a device this host does not have). The code is typed in instead of
 * scanned, and it comes back the way a decoded barcode does: as the extra
 * {@link #DECODED_CONTENT_KEY} of the result intent with RESULT_OK, then the screen closes.
 * Leaving with back gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	public static final String DECODED_CONTENT_KEY = "codedContent";
	public static final String DECODED_BITMAP_KEY = "codedBitmap";

	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView hint = new TextView(this);
		hint.setText("请输入条码内容");
		root.addView(hint);
		codeEdit = new EditText(this);
		codeEdit.setSingleLine(true);
		root.addView(codeEdit);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDecode(codeEdit.getText().toString().trim());
			}
		});
		root.addView(ok);
		setContentView(root);
		setResult(RESULT_CANCELED);
	}

	/** Hands back a code as the scanner does with a decoded result; an empty code is ignored. */
	public void handleDecode(String code) {
		if (TextUtils.isEmpty(code)) {
			return;
		}
		Intent intent = getIntent() != null ? new Intent(getIntent()) : new Intent();
		intent.putExtra(DECODED_CONTENT_KEY, code);
		setResult(RESULT_OK, intent);
		finish();
	}
}
