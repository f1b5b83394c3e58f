/*
 * On a delayed message, marks the layout REFRESH_DONE and starts its spring-back, so the load
 * result stays visible until then.
 */
package org.zentarix.pullableview;

import android.os.Handler;
import android.os.Message;

class PullResetHandler extends Handler {
	final PullToRefreshLayout outerView;
	PullResetHandler(PullToRefreshLayout refreshLayout){
		super();
		this.outerView = refreshLayout;
	}
	@Override
	public void handleMessage(Message msg) {
		this.outerView.setState(PullToRefreshLayout.REFRESH_DONE);
		this.outerView.startTimer();
	}
}
