package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for the DateSlider library, which no package registry serves: a dialog with a plain
 * date picker held between the earliest and latest dates, whose OK button hands the chosen day
 * to the listener.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		public void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected final OnDateSetListener mListener;
	protected final DatePicker mDatePicker;

	public DateSlider(Context context, OnDateSetListener listener, Calendar initialTime, Calendar minTime, Calendar maxTime) {
		super(context);
		mListener = listener;
		mDatePicker = new DatePicker(context);
		mDatePicker.setMinDate(minTime.getTimeInMillis());
		mDatePicker.setMaxDate(maxTime.getTimeInMillis());
		mDatePicker.updateDate(initialTime.get(Calendar.YEAR), initialTime.get(Calendar.MONTH), initialTime.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mDatePicker);
		// Only an OK button is added, unlike the library's dialog, which also offers a Cancel
		// button; the back key still closes this dialog without calling the listener.
		Button okButton = new Button(getContext());
		okButton.setId(android.R.id.button1);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDateSet(DateSlider.this,
							new GregorianCalendar(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth()));
				}
				dismiss();
			}
		});
		layout.addView(okButton);
		setContentView(layout);
	}
}
