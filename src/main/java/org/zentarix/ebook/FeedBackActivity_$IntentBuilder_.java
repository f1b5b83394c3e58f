package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the intent for FeedBackActivity_. The fragment is kept so that a result is delivered back
 * to it.
 */
public class FeedBackActivity_$IntentBuilder_
    extends ActivityIntentBuilder<FeedBackActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public FeedBackActivity_$IntentBuilder_(Fragment fragment) {
        // getActivity() supplies the context, so the fragment must be attached when this runs.
        super(fragment.getActivity(), FeedBackActivity_.class);
        fragment_ = fragment;
    }

    public FeedBackActivity_$IntentBuilder_(Context context) {
        super(context, FeedBackActivity_.class);
    }

    public FeedBackActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), FeedBackActivity_.class);
        fragmentSupport_ = fragment;
    }

    /**
     * A support fragment wins over a platform fragment. With neither, the constructor's context
     * starts the activity.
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
