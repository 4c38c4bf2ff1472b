/*
 * Reports the selection bounds and the tapped day; end is null while a range is still open.
 */
package com.branero.sj_check.widget;

import java.util.Date;

/**
 * CalendarView选中日期的回调
 */
public interface DatePickListener {
	void onDatePicked(Date start, Date end, Date selected);
}
