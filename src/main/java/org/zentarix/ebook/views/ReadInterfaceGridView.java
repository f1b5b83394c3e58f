/*
 * Shows a GridView whose measured height covers every row, so it can sit inside a scrolling
 * parent.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <p>
 * 重写gridview，测量时不限制高度，显示全部内容
 * </p>
 * 
 * @ClassName:ReadInterfaceGridView
 */
public class ReadInterfaceGridView extends GridView {
	public ReadInterfaceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The top two bits of a MeasureSpec hold its mode, so MAX_VALUE >> 2 is the largest size
		// it can carry. AT_MOST lets the grid take the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
