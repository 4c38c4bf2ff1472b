/*
 * Custom view that draws a 7×7 grid: a weekday header row, then the days of the shown month in up
 * to six weeks, each starting on Sunday. month always holds the first day of the shown month at
 * midnight; the arrow methods move it and return its "yyyy-MM" text. Lifting a finger on a day at
 * or after minDate selects it, either as one day or as a start and end range when selectMore is
 * set. The view then redraws and reports the selection to the listener.
 */
package com.branero.sj_check.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branero.sj_check.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按月显示日期格子的日历，点击日期即选中
 */
public class CalendarView extends View {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Calendar month = Calendar.getInstance();
	private Date minDate, startDate, endDate;
	private boolean selectMore;
	private DatePickListener listener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		toFirstDay(month);
	}

	/**
	 * Clearing the time keeps month directly comparable with minDate in getPrevMonth.
	 */
	private static void toFirstDay(Calendar c) {
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public void setCalendarData(Date minDate) {
		this.minDate = minDate;
		invalidate();
	}

	public void setOnItemClickListener(DatePickListener listener) {
		this.listener = listener;
	}

	public String getYearAndmonth() {
		return monthFormat.format(month.getTime());
	}

	public String getPrevMonth() {
		// Moves back only while the shown first day is after minDate, so it stops at minDate's
		// month; the current text is returned either way.
		if (minDate == null || month.getTime().after(minDate)) {
			month.add(Calendar.MONTH, -1);
			invalidate();
		}
		return getYearAndmonth();
	}

	public String getNextMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	/** 第cell个日期格子（从0起，不含标题行）的日期，空格为null */
	private Date dateOf(int cell) {
		// Maps a grid index to a day number by removing the leading blank cells. Example: a month
		// starting on Tuesday has DAY_OF_WEEK 3 and offset 2, so cell 0 gives day -1 (null) and
		// cell 2 gives day 1.
		int day = cell - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
		if (cell < 0 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return null;
		}
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A square view, so width/7 and height/7 give square cells.
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f, cellHeight = getHeight() / 7f;
		paint.setTextSize(cellHeight / 3);
		int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Indices -7 to -1 draw the header row; indices from 0 up to offset+days-1 are the day
		// cells.
		for (int i = -7; i < days + offset; i++) {
			float x = (i + 7) % 7 * cellWidth, y = (i < 0 ? 0 : (i / 7 + 1)) * cellHeight;
			Date day = dateOf(i);
			if (i >= 0 && day == null) {
				continue;
			}
			// A day is selected when it lies between startDate and endDate inclusive, or equals
			// startDate while no end is set.
			boolean selected = day != null && startDate != null && !day.before(startDate)
					&& !day.after(endDate == null ? startDate : endDate);
			if (selected) {
				paint.setColor(getResources().getColor(R.color.bottom_press));
				canvas.drawRect(x, y, x + cellWidth, y + cellHeight, paint);
			}
			// Header cells have no date and so always count as enabled.
			boolean enabled = day == null || minDate == null || !day.before(minDate);
			paint.setColor(getResources().getColor(selected ? R.color.white
					: enabled ? R.color.detail_bt : R.color.bt_yanzheng_disenable_color));
			String text = i < 0 ? WEEK[i + 7] : String.valueOf(i - offset + 1);
			canvas.drawText(text, x + cellWidth / 2, y + cellHeight * 2 / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int col = (int) (event.getX() / (getWidth() / 7f));
			int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
			// col reaches 7 when the finger lifts exactly at the right edge; row -1 is the header
			// row. Both give no date.
			Date day = row < 0 || col > 6 ? null : dateOf(row * 7 + col);
			if (day != null && (minDate == null || !day.before(minDate))) {
				// In range mode, a tap on or after the start closes the range. Any other tap
				// starts a new one, with endDate null until it is closed.
				if (selectMore && startDate != null && endDate == null && !day.before(startDate)) {
					endDate = day;
				} else {
					startDate = day;
					endDate = selectMore ? null : day;
				}
				invalidate();
				if (listener != null) {
					listener.onDatePicked(startDate, endDate, day);
				}
			}
		}
		// Returning true for every event keeps the gesture coming to this view, so ACTION_UP
		// arrives.
		return true;
	}
}
