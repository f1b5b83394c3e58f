/*
 * Subclass of GuidePage that runs its setup. onCreate removes the title bar and sets
 * activity_guidepage, which notifies onViewChanged to look up the ViewPager and then call init,
 * where the first-launch check happens. The static intent methods and IntentBuilder_ start this
 * class from a Context, a platform Fragment or a support Fragment.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuidePage_
    extends GuidePage
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Title removal must come before content is added, hence its place ahead of setContentView in
     * onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static GuidePage_.IntentBuilder_ intent(Fragment fragment) {
        return new GuidePage_.IntentBuilder_(fragment);
    }

    public static GuidePage_.IntentBuilder_ intent(Context context) {
        return new GuidePage_.IntentBuilder_(context);
    }

    public static GuidePage_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GuidePage_.IntentBuilder_(supportFragment);
    }

    /**
     * This instance's notifier is current only while init_ and super.onCreate run; then the
     * previous one is restored.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so init may already have started StartPage_ and called
        // finish before onCreate returns.
        setContentView(R.layout.activity_guidepage);
    }

    public void onViewChanged(HasViews hasViews) {
        // Must be set before init, because init's guide branch hands this pager its adapter.
        mGuidepage = ((ViewPager) hasViews.findViewById(R.id.guidepage));
        init();
    }

    /**
     * Because each overload notifies, another setContentView call would run init again and reread
     * the fstart flag.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuidePage_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructors; a builder made from a Context keeps both null.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GuidePage_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, GuidePage_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GuidePage_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Support fragment first, platform fragment second, otherwise the context; the chosen
         * fragment receives the result.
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

}
