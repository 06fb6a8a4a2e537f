package net.simonvt.datepicker;

import java.util.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Stand-in for the date-pick dialog of the simonvt datepicker (not served by any registry):
 * a dialog with a date picker and a confirm button. The picked date is left in the static
 * field {@link #date} as "year-month-day" (month from 1) for the dismiss listener to read; it
 * is null while nothing has been picked in the dialog last made.
 */
public class DatePickDialog extends Dialog {

	public static String date;

	private final DatePicker picker;

	public DatePickDialog(Context context) {
		super(context);
		date = null;
		setTitle("选择日期");
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		picker = new DatePicker(context);
		Calendar now = Calendar.getInstance();
		picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
		root.addView(picker);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date = picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
				dismiss();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
