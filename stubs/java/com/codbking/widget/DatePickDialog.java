// Stand-in for DatePickDialog (com.codbking.widget): a dialog with Android's date picker (and time picker for
// the kinds with hours) limited to yearLimt years around the start date, a line showing the picked time in the
// message format, and a confirm button that hands the picked time to the sure listener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
	private Date startDate = new Date();
	private int yearLimt = 5;
	private DateType type = DateType.TYPE_ALL;
	private String messageFormat = "yyyy-MM-dd HH:mm";
	private OnChangeLisener onChangeLisener;
	private OnSureLisener onSureLisener;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView messageView;

	public DatePickDialog(Context context) {
		super(context);
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setYearLimt(int yearLimt) {
		this.yearLimt = yearLimt;
	}

	public void setType(DateType type) {
		this.type = type;
	}

	public void setMessageFormat(String messageFormat) {
		this.messageFormat = messageFormat;
	}

	public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
		this.onChangeLisener = onChangeLisener;
	}

	public void setOnSureLisener(OnSureLisener onSureLisener) {
		this.onSureLisener = onSureLisener;
	}

	@Override
	public void show() {
		if (datePicker == null) {
			build();
		}
		super.show();
	}

	private void build() {
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		root.addView(messageView);
		Calendar start = Calendar.getInstance();
		start.setTime(startDate);
		datePicker = new DatePicker(context);
		Calendar min = (Calendar) start.clone();
		min.add(Calendar.YEAR, -yearLimt);
		Calendar max = (Calendar) start.clone();
		max.add(Calendar.YEAR, yearLimt);
		datePicker.setMinDate(min.getTimeInMillis());
		datePicker.setMaxDate(max.getTimeInMillis());
		datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						changed();
					}
				});
		root.addView(datePicker);
		// Every type except TYPE_YMD gets the full date picker plus an hour-and-minute picker, so
		// TYPE_HM still shows a date and TYPE_YMDH still offers minutes, whereas the library shows
		// only the fields the type names.
		if (type != DateType.TYPE_YMD) {
			timePicker = new TimePicker(context);
			timePicker.setIs24HourView(true);
			timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(start.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					changed();
				}
			});
			root.addView(timePicker);
		}
		Button sure = new Button(context);
		sure.setText(android.R.string.ok);
		sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
				if (onSureLisener != null) {
					onSureLisener.onSure(picked());
				}
			}
		});
		root.addView(sure);
		setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		showMessage();
	}

	private Date picked() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if (timePicker != null) {
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
			calendar.set(Calendar.MINUTE, timePicker.getMinute());
		}
		return calendar.getTime();
	}

	private void changed() {
		showMessage();
		if (onChangeLisener != null) {
			onChangeLisener.onChanged(picked());
		}
	}

	private void showMessage() {
		if (messageView != null && messageFormat != null) {
			messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(picked()));
		}
	}
}
