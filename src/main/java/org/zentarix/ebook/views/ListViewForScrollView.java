package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView placed inside a scroll view: the same as ScrollListView, which measures all its rows.
 */
public class ListViewForScrollView extends ScrollListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
