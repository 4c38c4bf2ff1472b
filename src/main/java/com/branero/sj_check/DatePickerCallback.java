/*
 * Writes the day picked in the popup calendar into the start or end date field and then closes the
 * popup.
 */
package com.branero.sj_check;

import com.branero.sj_check.widget.DatePickListener;

import java.util.Date;

class DatePickerCallback implements DatePickListener
{
	final ContentActivity activity;
	
	DatePickerCallback(ContentActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onDatePicked(Date pickStart, Date pickEnd, Date clickDate) {
		
        // 1: start time field, 2: end time field
        switch(activity.tabMode){
        	// Setting the text fires StartDateWatcher, which may start a new history query.
        	case 1:
        		activity.startTimeInput.setText(activity.dateFormat.format(clickDate));
        		break;
        	// Likewise fires EndDateWatcher. A tabMode other than 1 or 2 writes no field, but the
        	// popup is still closed.
        	case 2:
        		activity.endTimeInput.setText(activity.dateFormat.format(clickDate));
        		break;
        }
        if(activity.calendarPopup !=null && activity.calendarPopup.isShowing()){
        	activity.calendarPopup.dismiss();
        }
	}
	
}
