package org.zentarix.ebook.views;

import android.view.View;

/**
 * Forwards clicks on the book detail button to dynamicNoteBookDetailBtn().
 */
class DynamicNoteHeadView_$5 implements android.view.View.OnClickListener {

    final DynamicNoteHeadView_ headView;

    DynamicNoteHeadView_$5(final DynamicNoteHeadView_ dynamicNoteHeadView) {
        headView = dynamicNoteHeadView;
    }

    @Override
    public void onClick(View view) {
        headView.dynamicNoteBookDetailBtn();
    }
}
