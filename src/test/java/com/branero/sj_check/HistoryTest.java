/*
 * Drives ContentActivity's history tab through the network: paging, pull refresh, reloads after a
 * redeem and after a date range, entry filtering and the empty case. It also picks dates in both
 * the in-page calendar popup and Calendar_Activity. tapDay and showMonth act on CalendarView as a
 * user would.
 */
package com.branero.sj_check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branero.sj_check.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a day of the month the calendar shows, as a finger would on its grid. */
	private static void tapDay(CalendarView calendar, int day) throws Exception {
		// A view that has not been laid out has zero width; 700 by 700 gives 100-pixel cells.
		if (calendar.getWidth() == 0) {
			calendar.layout(0, 0, 700, 700);
		}
		Calendar first = Calendar.getInstance();
		first.setTime(new SimpleDateFormat("yyyy-MM").parse(calendar.getYearAndmonth()));
		// Grid index as CalendarView counts it: the leading blank cells plus the day minus one.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		// Centre of the cell, one row lower to skip the header. Example: in a month starting on
		// Sunday, day 5 gives cell 4, so x = 450 and y = 150 on a 700-pixel view.
		float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
		long now = SystemClock.uptimeMillis();
		calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events are needed: the view consumes DOWN and selects on UP.
		calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void showMonth(View popup, String title) {
		// Only steps backward, so the target must not be after the shown month. The cap of 200
		// ends the loop if the calendar's lower bound is reached, and the assert then fails.
		for (int i = 0; i < 200 && !title.equals(text(popup, R.id.calendar_top_title)); i++) {
			popup.findViewById(R.id.img_fount).performClick();
		}
		assertEquals(title, text(popup, R.id.calendar_top_title));
	}

	@Test
	public void historyListsRedeemedCodesClearsTheBadgeAndLoadsMore() throws Exception {
		// A saved badge count of 2 must show on entry and clear when the history tab opens.
		prefs.edit().putInt("newnum", 2).commit();
		ContentActivity content = loggedIn("13800000001", "pass1234");
		assertEquals("2", content.newNumText.getText().toString());
		content.findViewById(R.id.bt_lishi).performClick();
		assertEquals(View.GONE, content.newNumText.getVisibility());
		assertEquals(0, prefs.getInt("newnum", -1));
		// The first page holds ten entries.
		waitFor(() -> content.historyAdapter.getCount() == 10);
		assertEquals("共验证10张", text(content.getWindow().getDecorView(), R.id.tv_lishi_okyz));
		View row = content.historyAdapter.getView(9, null, content.historyList);
		// Codes show in groups of four digits, and dates as year.month.day plus the time.
		assertTrue(text(row, R.id.item_yzm).matches("\\d{4} \\d{4} \\d{4}"));
		assertTrue(text(row, R.id.item_yzrq).matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));

		// The list's adapter wraps the header and footer, so its last item is the footer. Clicking
		// it loads the next page and appends it.
		View footer = content.historyList.getAdapter().getView(content.historyList.getAdapter().getCount() - 1, null, content.historyList);
		footer.performClick();
		waitFor(() -> content.historyAdapter.getCount() > 10);

		long now = SystemClock.uptimeMillis();
		// Drags from y 10 to y 400, which is 390 pixels down and past the 100-pixel threshold, so
		// a refresh starts; the header then shows the new refresh-time text.
		content.historyList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		content.historyList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
		assertTrue(((TextView) content.historyList.getAdapter().getView(0, null, content.historyList)).getText().toString().contains("刚刚"));

		// a list cleared and reloaded starts again from page 1: the tab after a redeem, then a new range
		content.findViewById(R.id.bt_dingdan).performClick();
		// Redeems a code: type it, wait for its details, verify, then confirm the success dialog.
		type(content, "200000000004");
		waitFor(() -> content.findViewById(R.id.detail_content_rl).getVisibility() == View.VISIBLE);
		content.findViewById(R.id.bt_yanzheng).performClick();
		waitFor(() -> content.numDialogView != null && content.numDialogView.getParent() != null);
		content.numDialogView.findViewById(R.id.yzcg_bt).performClick();
		content.findViewById(R.id.bt_lishi).performClick();
		// After a redeem the list reloads from page 1, with today's entry first.
		waitFor(() -> content.historyAdapter.getCount() == 10);
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertTrue(text(content.historyAdapter.getView(0, null, content.historyList), R.id.item_yzrq).startsWith(today));
		footer.performClick();
		waitFor(() -> content.historyAdapter.getCount() > 10);
		// Setting both range fields reloads from page 1, so exactly the three entries in that
		// range remain rather than being appended.
		content.startTimeInput.setText("2026-03-03");
		content.endTimeInput.setText("2026-03-05");
		waitFor(() -> content.historyAdapter.getCount() == 3);
		assertEquals("共验证3张", text(content.getWindow().getDecorView(), R.id.tv_lishi_okyz));
	}

	@Test
	public void anEntryWithoutANicknameIsListedAndOneWithoutACodeLeftOut() throws Exception {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		// Feeds a reply straight to the history response handler, without going through the
		// network.
		new ContentResponseListener(content, "https://www.shop-verify.example/annapi/ConsumeCode/verified/?").handleResponse(new JSONObject(
				"{\"count\":2,\"product\":[{\"code_no\":\"100000000004\",\"use_time\":\"2026-03-04 10:00:00\",\"phone\":\"13700000004\",\"productName\":\"单人套餐\",\"price\":\"38.00\"},"
				+ "{\"use_time\":\"2026-03-05 10:00:00\",\"phone\":\"13700000005\",\"nickname\":\"小赵\",\"productName\":\"下午茶\",\"price\":\"25.00\"}]}"));
		waitFor(() -> !content.historyAdapter.isEmpty());
		// The entry without code_no is dropped; the one without nickname stays, with its username
		// row hidden.
		assertEquals(1, content.historyAdapter.getCount());
		View row = content.historyAdapter.getView(0, null, content.historyList);
		assertEquals("1000 0000 0004", text(row, R.id.item_yzm));
		assertEquals(View.GONE, row.findViewById(R.id.item_username).getVisibility());
	}

	@Test
	public void anEmptyHistoryToasts() throws Exception {
		// This account's history query returns no entries.
		ContentActivity content = loggedIn("13900000002", "wrong");
		content.findViewById(R.id.bt_lishi).performClick();
		waitFor(() -> "查询数据为空!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, content.historyList.getVisibility());
		assertEquals("共验证0张", text(content.getWindow().getDecorView(), R.id.tv_lishi_okyz));
	}

	@Test
	public void aPickedRangeReloadsTheHistoryAndAReversedOneToasts() throws Exception {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		View popup = content.calendarPopup.getContentView();
		String title = text(popup, R.id.calendar_top_title);
		// The previous-month arrow changes the title, and the next-month arrow restores it.
		popup.findViewById(R.id.img_fount).performClick();
		assertNotEquals(title, text(popup, R.id.calendar_top_title));
		popup.findViewById(R.id.img_next).performClick();
		assertEquals(title, text(popup, R.id.calendar_top_title));

		// The start icon opens the popup. Tapped days fill the start and end fields, and a
		// complete range triggers a reload.
		content.findViewById(R.id.img_start_time).performClick();
		assertTrue(content.calendarPopup.isShowing());
		showMonth(popup, "2026年03月");
		tapDay(content.calendar, 3);
		assertEquals("2026-03-03", content.startTimeInput.getText().toString());
		content.findViewById(R.id.img_end_time).performClick();
		tapDay(content.calendar, 5);
		assertEquals("2026-03-05", content.endTimeInput.getText().toString());
		waitFor(() -> content.historyAdapter.getCount() == 3);
		assertEquals("共验证3张", text(content.getWindow().getDecorView(), R.id.tv_lishi_okyz));

		content.findViewById(R.id.img_end_time).performClick();
		// An end day before the start makes a reversed range, which shows a toast instead of
		// reloading.
		tapDay(content.calendar, 1);
		assertEquals("请正确选择日期区间!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void calendarScreenReturnsThePickedDayOrNothingOnBack() throws Exception {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		// Captures the intent the content screen would start, then builds the calendar screen from
		// it.
		content.startActivityForResult(new Intent(content, Calendar_Activity.class), 1);
		Intent started = shadowOf(content).getNextStartedActivityForResult().intent;
		Calendar_Activity calendar = Robolectric.buildActivity(Calendar_Activity.class, started).setup().get();
		// Lets the queued show message run so that the popup is displayed.
		ShadowLooper.idleMainLooper();
		assertTrue(calendar.popupWindow.isShowing());
		View popup = calendar.popupWindow.getContentView();
		popup.findViewById(R.id.img_next).performClick();
		popup.findViewById(R.id.img_fount).performClick();
		showMonth(popup, "2026年03月");
		tapDay(calendar.calendarView, 4);
		ShadowActivity shadow = shadowOf(calendar);
		assertTrue(calendar.isFinishing());
		// Passes the picked result back to the content screen as the host would, which fills its
		// start field.
		shadowOf(content).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("2026-03-04", content.startTimeInput.getText().toString());

		Calendar_Activity back = Robolectric.buildActivity(Calendar_Activity.class, started).setup().get();
		// The back key reaches the focused anchor's key listener. The screen finishes with
		// RESULT_OK, but its result leaves the start field unchanged.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
		shadowOf(content).receiveResult(started, Activity.RESULT_OK, shadowOf(back).getResultIntent());
		assertEquals("2026-03-04", content.startTimeInput.getText().toString());
	}
}
