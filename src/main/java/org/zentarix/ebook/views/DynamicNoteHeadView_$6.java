package org.zentarix.ebook.views;

import android.view.View;

/**
 * Forwards clicks on the reply button to the head view's dynamicNoteReplyBtn().
 */
class DynamicNoteHeadView_$6 implements android.view.View.OnClickListener {

    final DynamicNoteHeadView_ headView;

    DynamicNoteHeadView_$6(final DynamicNoteHeadView_ dynamicNoteHeadView) {
        headView = dynamicNoteHeadView;
    }

    @Override
    public void onClick(View view) {
        headView.dynamicNoteReplyBtn();
    }
}
