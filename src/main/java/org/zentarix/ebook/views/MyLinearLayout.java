package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be shielded: while setShield(true) holds (the screens set it while their
 * search is open) it takes every touch itself, so none reaches its children.
 */
public class MyLinearLayout extends LinearLayout {

	private boolean shield = false;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (shield) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (shield) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
