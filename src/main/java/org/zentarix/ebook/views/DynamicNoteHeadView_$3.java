package org.zentarix.ebook.views;

import android.view.View;

/**
 * Forwards clicks on the user avatar to the head view's dynamicNoteUserHead().
 */
class DynamicNoteHeadView_$3 implements android.view.View.OnClickListener {

    final DynamicNoteHeadView_ headView;

    DynamicNoteHeadView_$3(final DynamicNoteHeadView_ dynamicNoteHeadView) {
        headView = dynamicNoteHeadView;
    }

    @Override
    public void onClick(View view) {
        headView.dynamicNoteUserHead();
    }
}
