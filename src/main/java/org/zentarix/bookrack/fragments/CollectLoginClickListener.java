/*
 * Routes a tap on the empty view's login button to the fragment's login method.
 */
package org.zentarix.bookrack.fragments;

import android.view.View;

class CollectLoginClickListener implements View.OnClickListener{
	final BookrackCollectFragment_ fragment;

	CollectLoginClickListener(BookrackCollectFragment_ fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.login();
	}

}
