package org.zentarix.ebook;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class ChatActivity_$IntentBuilder_
    extends ActivityIntentBuilder<ChatActivity_$IntentBuilder_>
{

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public ChatActivity_$IntentBuilder_(Context context) {
        super(context, ChatActivity_.class);
    }

    public ChatActivity_$IntentBuilder_(android.app.Fragment fragment) {
        // Uses the fragment's activity as the context. A null fragment throws NullPointerException
        // here.
        super(fragment.getActivity(), ChatActivity_.class);
        fragment_ = fragment;
    }

    public ChatActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), ChatActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }

}
