/*
 * Advances the shared calendar one month on click and rewrites the title as year, 年, month, 月,
 * split from the "yyyy-MM" text the view returns.
 */
package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class CalendarNextMonthClickListener implements OnClickListener
{
	final Calendar_Activity activity;
	
	CalendarNextMonthClickListener(Calendar_Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v)
	{
		String next = activity.calendarView.getNextMonth();
		String[] month = next.split("-");
		activity.titleText.setText(month[0]+"年"+month[1]+"月");
	}
	
}
