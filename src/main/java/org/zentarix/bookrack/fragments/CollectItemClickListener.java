package org.zentarix.bookrack.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the clicked row's position, which indexes the adapter's list to choose the book whose
 * details open.
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener{
	final BookrackCollectFragment_ fragment;

	CollectItemClickListener(BookrackCollectFragment_ fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.bookracCollectListView(position);
	}

}
