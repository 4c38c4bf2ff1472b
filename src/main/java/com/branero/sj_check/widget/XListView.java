/*
 * ListView with a text header and footer that act as refresh and load-more triggers. Dragging down
 * more than 100 raw pixels while the header row is the first visible item calls onPullRefresh.
 * Clicking the footer calls onLoadMore. Each trigger sets a busy text that stays until stopRefresh
 * or stopLoadMore is called. Both triggers stay off until enabled and need a listener.
 */
package com.branero.sj_check.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多底部的ListView
 */
public class XListView extends ListView implements View.OnClickListener {
	private static final int PULL_DISTANCE = 100;
	private final TextView headerView;
	private final TextView footerView;
	private PullListener listener;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setOnClickListener(this);
		// Added as non-selectable, so list item clicks skip them.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		stopRefresh();
		stopLoadMore();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		headerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(PullListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		headerView.setText("下拉刷新  最近更新: " + refreshTime);
	}

	public void stopLoadMore() {
		footerView.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		stopRefresh();
	}

	@Override
	public void onClick(View v) {
		if (pullLoadEnable && listener != null) {
			footerView.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// The distance is in raw pixels. downY is -1 when no ACTION_DOWN was recorded, which
			// blocks a refresh.
			if (pullRefreshEnable && listener != null && downY >= 0
					&& getFirstVisiblePosition() == 0 && ev.getRawY() - downY > PULL_DISTANCE) {
				headerView.setText("正在刷新...");
				listener.onPullRefresh();
			}
			downY = -1;
			break;
		}
		// Always passes the event on, so scrolling and item clicks still work.
		return super.onTouchEvent(ev);
	}
}
