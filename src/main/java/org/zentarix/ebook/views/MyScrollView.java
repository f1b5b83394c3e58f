package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import org.androidannotations.annotations.EView;

/**
 * The annotation processor generates MyScrollView_ from this class. It scrolls like a
 * ScrollView; nothing in the app calls more than that.
 */
@EView
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
