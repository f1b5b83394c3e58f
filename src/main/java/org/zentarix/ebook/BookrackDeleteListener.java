/*
 * Callbacks for whether list items can be deleted and for clicks on a list item at a position.
 */
package org.zentarix.ebook;

import android.view.View;

public interface BookrackDeleteListener {
	/**
	 * item是否可删除回调
	 */
	public void onListItemIsDelete(boolean isVisibility);

	/**
	 * 列表点击回调
	 */
	public void onListItemClick(View view, int postion);
}
