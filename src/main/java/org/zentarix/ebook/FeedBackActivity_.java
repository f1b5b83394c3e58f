/*
 * Subclass of FeedBackActivity that drives its setup. onCreate removes the title bar and sets
 * activity_feedback, and the resulting notification runs onViewChanged. onViewChanged looks up the
 * back button, send button and text field into the superclass fields, then calls init, which
 * depends on them. The static intent methods return an IntentBuilder_ that launches this class
 * from a Context or either kind of Fragment.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackActivity_
    extends FeedBackActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registration goes to whichever notifier is current, which onCreate has just set to this
     * instance's own.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static FeedBackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedBackActivity_.IntentBuilder_(fragment);
    }

    public static FeedBackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedBackActivity_.IntentBuilder_(context);
    }

    public static FeedBackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeedBackActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Swaps in this instance's notifier around init_ and super.onCreate, then restores the
     * previous one so the shared current notifier is left as it was.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the override below.
        setContentView(R.layout.activity_feedback);
    }

    public void onViewChanged(HasViews hasViews) {
        fbBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.fb_backbtn));
        fbSendBtn = ((Button) hasViews.findViewById(R.id.fb_send));
        fbReplyContent = ((EditText) hasViews.findViewById(R.id.fbReplyContent));
        // Runs after the three lookups so ininEvent can attach listeners to the buttons.
        init();
    }

    /**
     * Each overload notifies after the content is set, so a later call re-binds the three fields
     * and runs init again, creating a new dialog and agent.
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

    /**
     * Launcher for this activity; startForResult prefers a support fragment, then a platform
     * fragment, then the plain context, so the result reaches the fragment that built it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedBackActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Uses the fragment's host activity as the Intent's context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeedBackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, FeedBackActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedBackActivity_.class);
            fragmentSupport_ = fragment;
        }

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
