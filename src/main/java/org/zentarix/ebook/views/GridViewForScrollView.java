package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView placed inside a scroll view: the same as ScrollGridView, which measures all its rows.
 */
public class GridViewForScrollView extends ScrollGridView {

	public GridViewForScrollView(Context context) {
		super(context);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
