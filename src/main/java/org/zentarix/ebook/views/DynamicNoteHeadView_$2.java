package org.zentarix.ebook.views;

import android.view.View;

/**
 * Forwards clicks on the reply count text to dynamicNoteReplyCountTxt().
 */
class DynamicNoteHeadView_$2 implements android.view.View.OnClickListener {

    final DynamicNoteHeadView_ headView;

    DynamicNoteHeadView_$2(final DynamicNoteHeadView_ dynamicNoteHeadView) {
        headView = dynamicNoteHeadView;
    }

    @Override
    public void onClick(View view) {
        headView.dynamicNoteReplyCountTxt();
    }
}
