package org.zentarix.pullableview;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts an empty message, so view changes happen on handler's
 * thread.
 */
class PullTimerTask extends TimerTask {
	final PullTimer owner;
	private Handler handler;

	public PullTimerTask(PullTimer owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.obtainMessage().sendToTarget();
	}
}
