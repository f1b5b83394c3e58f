package org.zentarix.ebook;

import android.view.View;

class ChatActivity_$1
    implements View.OnClickListener
{

    final ChatActivity_ this$0;

    ChatActivity_$1(ChatActivity_ activity_) {
        this$0 = activity_;
    }

    @Override
    public void onClick(android.view.View view) {
        // Passes on the clicked view so clickEvent can tell buttons apart.
        this$0.clickEvent(view);
    }
}
