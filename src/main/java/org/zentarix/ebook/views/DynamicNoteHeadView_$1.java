package org.zentarix.ebook.views;

import android.view.View;

/**
 * Forwards clicks on the content layout to the head view's dynamicNoteContentLayout().
 */
class DynamicNoteHeadView_$1 implements android.view.View.OnClickListener {

    final DynamicNoteHeadView_ headView;

    DynamicNoteHeadView_$1(final DynamicNoteHeadView_ dynamicNoteHeadView) {
        headView = dynamicNoteHeadView;
    }

    @Override
    public void onClick(View view) {
        headView.dynamicNoteContentLayout();
    }
}
