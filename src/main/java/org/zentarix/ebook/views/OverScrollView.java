package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can be dragged up to 50dp past its top and bottom edges and springs back
 * when released.
 */
public class OverScrollView extends ScrollView {

	private static final int MAX_OVERSCROLL_DP = 50;
	private int maxOverScrollY;

	public OverScrollView(Context context) {
		super(context);
		init(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		maxOverScrollY = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// ScrollView passes its own (zero) limit; the larger one lets the content follow the
		// finger past the edge, and ScrollView springs it back on release.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, this.maxOverScrollY, isTouchEvent);
	}
}
