package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the intent for GuidePage_. The fragment is kept so that a result is delivered back to it.
 */
public class GuidePage_$IntentBuilder_
    extends ActivityIntentBuilder<GuidePage_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public GuidePage_$IntentBuilder_(Fragment fragment) {
        // The context comes from getActivity(), so the fragment must be attached when this runs.
        super(fragment.getActivity(), GuidePage_.class);
        fragment_ = fragment;
    }

    public GuidePage_$IntentBuilder_(Context context) {
        super(context, GuidePage_.class);
    }

    public GuidePage_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), GuidePage_.class);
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
