/*
 * Shows an ExpandableListView with no group arrows that measures to its full content height, so
 * every group and child is laid out inside a scrolling parent.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import org.androidannotations.annotations.EView;

/**
 * <p>
 * 可展开列表，测量时不限制高度，显示全部内容
 * </p>
 * @ClassName: ScrollExpandListvew
 */
@EView
public class ScrollExpandListvew extends ExpandableListView {
	public ScrollExpandListvew(Context context) {
		super(context);
		setGroupIndicator(null); // 去掉默认带的箭头
	}

	public ScrollExpandListvew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null); // 去掉默认带的箭头
	}

	public ScrollExpandListvew(Context context, AttributeSet attrs, int defStyle) {		
		super(context, attrs, defStyle);	
		setGroupIndicator(null); // 去掉默认带的箭头
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// MAX_VALUE >> 2 is the largest size that fits beside the two MeasureSpec mode bits.
		// AT_MOST lets the list measure every row instead of only one screen.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
