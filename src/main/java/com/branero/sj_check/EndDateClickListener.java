package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class EndDateClickListener implements OnClickListener
{
	final Calendar_Activity activity;
	
	EndDateClickListener(Calendar_Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v)
	{
		String endMonth = activity.calendarView.getNextMonth();
		String[] month = endMonth.split("-");
		activity.titleText.setText(month[0]+"年"+month[1]+"月");
	}
	
}
