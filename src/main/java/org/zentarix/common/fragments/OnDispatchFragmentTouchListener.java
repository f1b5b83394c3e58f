/*
 * Declares a single callback that receives a MotionEvent through dispatchFragmentTouchEvent.
 */
package org.zentarix.common.fragments;

import android.view.MotionEvent;

public interface OnDispatchFragmentTouchListener {
	public void dispatchFragmentTouchEvent(MotionEvent event);
}
