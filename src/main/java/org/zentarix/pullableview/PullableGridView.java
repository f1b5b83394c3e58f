package org.zentarix.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import org.androidannotations.annotations.EView;
import org.zentarix.readview.Pullable;

/**
 * A GridView for the content slot of PullToRefreshLayout: it can be pulled down once its top is
 * reached and pulled up once its bottom is reached. An empty grid allows both.
 */
@EView
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		// The first item is shown and its top edge is not above the grid's top.
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// The last item is shown and its bottom edge is not below the grid's bottom.
		return getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition())
						.getBottom() <= getMeasuredHeight();
	}
}
