package org.zentarix.ebook;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class CenterActivity_$IntentBuilder_
    extends ActivityIntentBuilder<CenterActivity_$IntentBuilder_>
{

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public CenterActivity_$IntentBuilder_(Context context) {
        super(context, CenterActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context. A null fragment throws NullPointerException
     * here.
     */
    public CenterActivity_$IntentBuilder_(android.app.Fragment fragment) {
        super(fragment.getActivity(), CenterActivity_.class);
        fragment_ = fragment;
    }

    public CenterActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), CenterActivity_.class);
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
