/*
 * Base fragment whose enter and exit transitions slide in from and out to the right.
 */
package org.zentarix.common.fragments;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.zentarix.ebook.R;

public class BaseFragment extends ZentaRixFragment {

	/**
	 * transit and nextAnim are ignored; the enter flag alone picks slide_in_right or
	 * slide_out_right, loaded with mActivity as the context.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (enter) {
			return AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_in_right);
		} else {
			return AnimationUtils
					.loadAnimation(mActivity, R.anim.slide_out_right);
		}
	}

	
	/**隐藏TabWidget**/
	public void hideTabWidget() {

		
	}

	/**显示TabWidget**/
	public void showTabWidget() {

		
	}
	
}
