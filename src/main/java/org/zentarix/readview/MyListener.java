/*
 * Marks pull-down refresh and pull-up load as finished right away. Each callback posts a
 * zero-delay message to a new Handler, so finishRefresh or finishLoadMore runs on a later pass of
 * the current thread's looper rather than inside the callback.
 */
package org.zentarix.readview;

import android.os.Handler;
import android.os.Message;

import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;

/**
 * 模拟刷新的实现类
 */
public class MyListener implements OnRefreshListener {

	@Override
	public void onHeaderRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.finishRefresh(0);
			}
		}.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.finishLoadMore(0);
			}
		}.sendEmptyMessageDelayed(0, 0);
	}

}
