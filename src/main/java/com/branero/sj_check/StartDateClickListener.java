package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class StartDateClickListener implements OnClickListener
{
	final Calendar_Activity activity;
	
	StartDateClickListener(Calendar_Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v)
	{
		String startMonth = activity.calendarView.getPrevMonth();
		String[] month = startMonth.split("-");
		activity.titleText.setText(month[0]+"年"+month[1]+"月");
	}
	
}
