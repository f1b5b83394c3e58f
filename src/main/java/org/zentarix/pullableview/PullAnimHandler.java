/*
 * Drives the spring-back of a PullToRefreshLayout. Each message sent by PullTimer's task moves the
 * pull offset one step toward zero and requests a layout. The timer stops once the offset reaches
 * or passes zero. It reads and writes the layout's package-private fields directly.
 */
package org.zentarix.pullableview;

import android.os.Handler;
import android.os.Message;

class PullAnimHandler extends Handler {
	final PullToRefreshLayout outerView;
	PullAnimHandler(PullToRefreshLayout refreshLayout){
		super();
		outerView = refreshLayout;
	}
	@Override
	public void handleMessage(Message msg) {
		// The step grows with the remaining offset. With a measured height of 1000 and 100 px
		// pulled, tan(pi/2 * 0.1) is about 0.158, so the step is about 7.3 px; at rest it is 1.
		outerView.returnStep = (float) (1 + 40
				* Math.tan(Math.PI / 2 / outerView.getMeasuredHeight()
						* (outerView.pullDownDistance + Math.abs(outerView.pullUpDistance))));
		if (outerView.pullDownDistance > 0) {
			outerView.pullDownDistance -= outerView.returnStep;
		} else if (outerView.pullUpDistance < 0) {
			outerView.pullUpDistance += outerView.returnStep;
		}
		
		// Already at rest, as after a finger-up with no pull: neither branch moved anything, so
		// the first tick just stops the timer.
		if (outerView.pullDownDistance + outerView.pullUpDistance == 0) {// pull down end or pull up over
			outerView.timer.cancelTask();
		}
		// Overshooting past zero clamps the offset and stops the arrow animation. The state
		// returns to INIT unless a refresh or load is still running.
		if (outerView.pullDownDistance < 0) {// swipe up end
			outerView.pullDownDistance = 0;
			outerView.pullView.clearAnimation();
			if (outerView.state != PullToRefreshLayout.REFRESHING
					&& outerView.state != PullToRefreshLayout.LOADING){
				outerView.setState(PullToRefreshLayout.INIT);
			}
			outerView.timer.cancelTask();
		}
		// Same as above for the footer side, with the signs reversed.
		if (outerView.pullUpDistance > 0) {// swipe down end
			outerView.pullUpDistance = 0;
			outerView.footerArrow.clearAnimation();
			if (outerView.state != PullToRefreshLayout.REFRESHING
					&& outerView.state != PullToRefreshLayout.LOADING){
				outerView.setState(PullToRefreshLayout.INIT);
			}
			outerView.timer.cancelTask();
		}
		outerView.requestLayout();
	}
}
