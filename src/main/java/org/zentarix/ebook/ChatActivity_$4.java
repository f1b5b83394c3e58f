package org.zentarix.ebook;

import android.view.View;

class ChatActivity_$4
    implements View.OnClickListener
{

    final ChatActivity_ this$0;

    ChatActivity_$4(ChatActivity_ activity_) {
        this$0 = activity_;
    }

    @Override
    public void onClick(android.view.View view) {
        // Passes along the clicked view so clickEvent can branch on it.
        this$0.clickEvent(view);
    }
}
