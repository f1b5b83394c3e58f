package org.zentarix.readview;

import android.os.Handler;
import android.os.Message;

/**
 * 模拟刷新的实现类
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * A Handler posts the finish call to the current thread's loop with zero delay, so the layout
	 * hears of it after onRefresh returns, not from inside it.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 0);
	}

}
