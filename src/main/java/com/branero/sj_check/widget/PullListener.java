/*
 * Callbacks for pull-to-refresh and load-more requests raised by XListView.
 */
package com.branero.sj_check.widget;

/**
 * XListView的下拉刷新和加载更多回调
 */
public interface PullListener {
	void onPullRefresh();

	void onLoadMore();
}
