/*
 * Moves the popup calendar back one month and shows the new month as a year-and-month title.
 */
package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class PrevMonthClickListener implements OnClickListener
{
	final ContentActivity activity;
	
	PrevMonthClickListener(ContentActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		String prev = activity.calendar.getPrevMonth();
		// The split relies on the calendar returning a hyphenated year-month string with at least
		// two parts.
		String[] month = prev.split("-");
		activity.calendarTitle.setText(month[0]+"年"+month[1]+"月");
	}
	
}
