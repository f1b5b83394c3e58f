package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the intent that launches DynamiacDetailReplyActivity_. A fragment passed in is kept so
 * that a result is delivered back to that fragment.
 */
public class DynamiacDetailReplyActivity_$IntentBuilder_
    extends ActivityIntentBuilder<DynamiacDetailReplyActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public DynamiacDetailReplyActivity_$IntentBuilder_(Fragment fragment) {
        // The context comes from getActivity(), so the fragment must already be attached when this
        // runs.
        super(fragment.getActivity(), DynamiacDetailReplyActivity_.class);
        fragment_ = fragment;
    }

    public DynamiacDetailReplyActivity_$IntentBuilder_(Context context) {
        super(context, DynamiacDetailReplyActivity_.class);
    }

    public DynamiacDetailReplyActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), DynamiacDetailReplyActivity_.class);
        fragmentSupport_ = fragment;
    }

    /**
     * A support fragment takes precedence over a platform fragment. With neither, the
     * constructor's context starts the activity.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport_ != null) {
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
