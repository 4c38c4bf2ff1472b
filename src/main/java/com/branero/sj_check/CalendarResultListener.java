/*
 * Turns a picked day into the calendar screen's result, formatted with the activity's dateFormat
 * and returned under "date" before the screen closes.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.content.Intent;

import com.branero.sj_check.widget.DatePickListener;

import java.util.Date;

class CalendarResultListener implements DatePickListener
{
	final Calendar_Activity activity;
	
	CalendarResultListener(Calendar_Activity act)
	{
		activity = act;
		
	}
	/**
	 * Only the selected date is used; the start and end of the pick range are ignored.
	 */
	@Override
	public void onDatePicked(Date start, Date end, Date selected)
	{
		Intent mIntent = new Intent();  
		mIntent.putExtra("date", activity.dateFormat.format(selected));  
		activity.setResult(Activity.RESULT_OK, mIntent);
		activity.finish();
	}
}
