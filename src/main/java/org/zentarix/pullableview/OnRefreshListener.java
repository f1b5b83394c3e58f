/*
 * Callbacks fired when a pull is released past the header or footer threshold.
 */
package org.zentarix.pullableview;

public interface OnRefreshListener {
	/**
	 * 刷新操作
	 */
	public  void onHeaderRefresh(PullToRefreshLayout view);

	/**
	 * 加载操作
	 */
	public void onFooterRefresh(PullToRefreshLayout view);
}
