package org.zentarix.ebook;

import android.view.View;

class ChatActivity_$2
    implements View.OnClickListener
{

    final ChatActivity_ this$0;

    ChatActivity_$2(ChatActivity_ activity_) {
        this$0 = activity_;
    }

    @Override
    public void onClick(android.view.View view) {
        // The clicked view is passed on, letting clickEvent distinguish sources.
        this$0.clickEvent(view);
    }
}
