/*
 * An AlertDialog that wraps a DateTimepicker view and reports the chosen date and time as text.
 * Its six int fields start at the current time when the dialog is built, and each change the
 * picker reports overwrites them. Pressing the positive button formats those fields into
 * dateTimeText and passes it to the listener, if one is set. The negative button has no listener
 * and just closes the dialog, and touching outside the dialog does not cancel it.
 */
package cn.com.dormetra.ui.layout.quickaction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.dormetra.ui.fragment.DateTimepicker;

import java.util.Calendar;

/**
 * 日期时间选择对话框
 * 
 */
public class DateTimepickerDialog extends AlertDialog {

	private DateTimepicker picker;
	private Calendar calendar = Calendar.getInstance();

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	private String dateTimeText;
	private OnDateTimeSetListener listener;

	public DateTimepickerDialog(Context context, long currentTimeMillis) {
		super(context);

		picker = new DateTimepicker(context);
		setView(picker);
		picker.setOnDateTimeChangedListener(new DateTimepicker.OnDateTimeChangedListener() {

			@Override
			public void onDateTimeChanged(DateTimepicker view, int year,
					int month, int day, int hour, int minute, int second) {
				DateTimepickerDialog.this.year = year;
				DateTimepickerDialog.this.month = month;
				DateTimepickerDialog.this.day = day;
				DateTimepickerDialog.this.hour = hour;
				DateTimepickerDialog.this.minute = minute;
				DateTimepickerDialog.this.second = second;
			}
		});

		setTitle("请设置日期和时间");
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives the 1-based month shown in the text: a
		// Calendar month of 2 is stored as 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String strMinute = String.valueOf(minute);
						// Only the minute is zero-padded: hour 9 and minute 5 give the time part
						// 9:05.
						if (minute < 10) {
							strMinute = "0" + strMinute;
						}
						dateTimeText = year + "-" + month + "-" + day + " "
								+ hour + ":" + strMinute;

						if (listener != null) {
							listener.onDateTimeSet(dialog, dateTimeText);
						}
					}
				});
		setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				(DialogInterface.OnClickListener) null);
		setCanceledOnTouchOutside(false);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	public interface OnDateTimeSetListener {
		void onDateTimeSet(DialogInterface dialog, String dateTime);
	}

}
