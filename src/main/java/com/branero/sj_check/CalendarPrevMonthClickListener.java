/*
 * Moves the shared calendar back one month on click and rewrites the title. The view will not go
 * before its minimum month, so the title may stay the same.
 */
package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class CalendarPrevMonthClickListener implements OnClickListener
{
	final Calendar_Activity activity;
	
	CalendarPrevMonthClickListener(Calendar_Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v)
	{
		String prev = activity.calendarView.getPrevMonth();
		String[] month = prev.split("-");
		activity.titleText.setText(month[0]+"年"+month[1]+"月");
	}
	
}
