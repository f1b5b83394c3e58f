/*
 * Switches the fragment to its empty view when the adapter's callback passes true; for a signed-in
 * user it also empties collectData and hides the login button, while false changes nothing.
 */
package org.zentarix.bookrack.fragments;

import android.view.View;

import org.zentarix.util.Utils;

class DeleteFinishListener implements BookrackCollectFragment.OnDeleteDataFinishListener{
	final BookrackCollectFragment fragment;

	DeleteFinishListener(BookrackCollectFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDeleteFinish(boolean isFinish) {
		if(isFinish){
			fragment.bookrackCollectEmpty.setVisibility(View.VISIBLE);
			fragment.mCollectPullToRefreshView.setVisibility(View.GONE);
			if(Utils.isLogin()){
				if(fragment.collectData.size()>0){
					fragment.collectData.clear();
				}
				fragment.collectNullTologin.setVisibility(View.GONE);
			}
		}
	}

}
