package com.googlecode.android.widgets.DateSlider;

import android.content.Context;

import java.util.Calendar;

/**
 * Stand-in for the DateSlider library's day, month and year slider: the plain date dialog of
 * {@link DateSlider}.
 */
public class DefaultDateSlider extends DateSlider {

	public DefaultDateSlider(Context context, OnDateSetListener listener, Calendar initialTime, Calendar minTime, Calendar maxTime) {
		super(context, listener, initialTime, minTime, maxTime);
	}
}
