/*
 * Advances the popup calendar one month and shows the new month as a year-and-month title.
 */
package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class NextMonthClickListener implements OnClickListener
{
	final ContentActivity activity;
	
	NextMonthClickListener(ContentActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		String next = activity.calendar.getNextMonth();
		// The calendar returns the month as a year, a hyphen and then the month. The first two
		// parts are used, so the string must contain at least one hyphen.
		String[] month = next.split("-");
		activity.calendarTitle.setText(month[0]+"年"+month[1]+"月");
	}
}
