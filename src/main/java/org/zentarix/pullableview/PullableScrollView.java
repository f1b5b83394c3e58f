/*
 * ScrollView that reports its edges through Pullable, so a PullToRefreshLayout can decide when a
 * drag becomes a pull. It calls an OnScrollToBottomListener when a scroll lands on the bottom, and
 * it assumes a single child at index 0.
 */
package org.zentarix.pullableview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import org.androidannotations.annotations.EView;
import org.zentarix.readview.Pullable;

@EView
public class PullableScrollView extends ScrollView 
implements Pullable {
	
	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// The top edge is reached when there is no scroll offset.
		if (getScrollY() == 0) {
			return true;
		}
		return false;
	}
	

	
	@Override
	public boolean canPullUp() {
		// The bottom edge is reached once the scroll reaches child height minus view height. A
		// child shorter than the view makes that limit negative, so both pulls are possible.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
			return true;
		else
			return false;
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect arg0) {
		// Returning zero means requests to bring a child rectangle on screen, such as on focus,
		// never scroll this view.
		return 0;
	}
	
	boolean atBottom = false;
	@Override
	public void onScrollChanged(int arg0, int arg1, int arg2, int arg3) {

		super.onScrollChanged(arg0, arg1, arg2, arg3);
		// Only an exact match counts. Consecutive changes that stay at the bottom toggle atBottom,
		// so toBottom fires on the first, third and further odd ones.
		if (getScrollY() + getMeasuredHeight() == getChildAt(0).getHeight()) {
			if (atBottom) {
				atBottom = false;
			} else {
				atBottom = true;
			}
		} else {
			atBottom = false;
		}
		if (atBottom &&  listener != null) {
			listener.toBottom();

		}
	}

	private OnScrollToBottomListener listener;
	
	public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
		this.listener = listener;
	}
	
}
