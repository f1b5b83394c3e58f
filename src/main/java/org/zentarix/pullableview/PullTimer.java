/*
 * Wraps a java.util.Timer that runs one PullTimerTask at a time. Starting a task replaces any
 * running one. release stops the timer thread, and startTask creates a new one on next use.
 */
package org.zentarix.pullableview;

import android.os.Handler;

import java.util.Timer;

class PullTimer {
	public PullTimer(Handler handler) {
		this.handler = handler;
		timer = new Timer();
	}

	private Timer timer;
	private PullTimerTask task;
	private Handler handler;

	public void cancelTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void startTask(long delay) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		task = new PullTimerTask(handler);
		if (timer == null) {
			timer = new Timer();
		}
		// The first tick runs at once, then one every delay ms on the timer thread.
		timer.schedule(task, 0, delay);
	}

	void release() {
		cancelTask();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
