/*
 * Each timer tick posts an empty message, moving the work onto the handler's looper thread.
 */
package org.zentarix.pullableview;

import android.os.Handler;

import java.util.TimerTask;

class PullTimerTask extends TimerTask {
	private Handler handler;

	public PullTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.obtainMessage().sendToTarget();
	}
}
