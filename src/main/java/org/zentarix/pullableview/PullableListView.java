package org.zentarix.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import org.androidannotations.annotations.EView;
import org.zentarix.readview.Pullable;

/**
 * A ListView for the content slot of PullToRefreshLayout: it can be pulled down once its top is
 * reached and pulled up once its bottom is reached. An empty list allows both.
 */
@EView
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		// The first item is shown and its top edge is not above the list's top.
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// The last item is shown and its bottom edge is not below the list's bottom.
		return getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition())
						.getBottom() <= getMeasuredHeight();
	}
}
