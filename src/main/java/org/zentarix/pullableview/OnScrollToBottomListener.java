/*
 * Callback fired when a scroll lands exactly on the bottom edge.
 */
package org.zentarix.pullableview;

public interface OnScrollToBottomListener {
	void toBottom();
}
