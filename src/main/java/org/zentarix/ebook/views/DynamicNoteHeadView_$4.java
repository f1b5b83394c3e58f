package org.zentarix.ebook.views;

import android.view.View;

/**
 * Forwards clicks on the collect button to the head view's dynamicNoteBookCollectBtn().
 */
class DynamicNoteHeadView_$4 implements android.view.View.OnClickListener {

    final DynamicNoteHeadView_ headView;

    DynamicNoteHeadView_$4(final DynamicNoteHeadView_ dynamicNoteHeadView) {
        headView = dynamicNoteHeadView;
    }

    @Override
    public void onClick(View view) {
        headView.dynamicNoteBookCollectBtn();
    }
}
