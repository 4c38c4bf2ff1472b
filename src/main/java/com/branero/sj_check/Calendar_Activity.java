/*
 * Shows a month calendar in a centered popup 80% of the screen wide and returns the tapped date to
 * the caller. onCreate builds the popup and wires the arrow listeners, which share calendarView
 * and titleText. It also sets a fixed lower-bound date. The popup is shown only from a message
 * queued once the window is attached, and a focused anchor view catches the back key.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.sj_check.widget.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 以居中弹窗选择一个日期，结果"date"返回给启动它的界面
 */
public class Calendar_Activity extends Activity {
	CalendarView calendarView;
	TextView titleText;
	PopupWindow popupWindow;
	View anchorView;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_activity);
		anchorView = findViewById(R.id.calendar_anchor);
		anchorView.setFocusableInTouchMode(true);
		// The anchor must hold focus so that the back key reaches its key listener.
		anchorView.requestFocus();
		anchorView.setOnKeyListener(new BackKeyListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout calendarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.calendar_pop, null);
		calendarView = (CalendarView) calendarLayout.findViewById(R.id.calendar);
		calendarView.setSelectMore(false);
		titleText = (TextView) calendarLayout.findViewById(R.id.calendar_top_title);
		calendarLayout.findViewById(R.id.img_fount).setOnClickListener(new CalendarPrevMonthClickListener(this));
		calendarLayout.findViewById(R.id.img_next).setOnClickListener(new CalendarNextMonthClickListener(this));
		popupWindow = new PopupWindow(calendarLayout, (int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

		try {
			// Days before this date are drawn disabled and cannot be tapped. If parsing fails,
			// minDate stays null and there is no lower bound.
			calendarView.setCalendarData(dateFormat.parse("2015-01-01"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The title starts at the current month, because the view starts there.
		String ym[] = calendarView.getYearAndmonth().split("-");
		titleText.setText(ym[0] + "年" + ym[1] + "月");
		calendarView.setOnItemClickListener(new CalendarResultListener(this));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The popup is queued rather than shown here; the test sees it showing only after the main
		// looper idles.
		new CalendarShowHandler(this).sendEmptyMessage(0);
	}
}
