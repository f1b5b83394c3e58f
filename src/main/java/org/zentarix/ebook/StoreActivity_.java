/*
 * Wires StoreActivity to its layout: onCreate registers the activity for view-change notice, then
 * inflates activity_center, and the notice that follows calls init, so the page container exists
 * before the bookstore page is added to it. Static intent builders start the activity from a
 * context, a support fragment or a platform fragment, with results for a fragment start sent back
 * to that fragment.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreActivity_
    extends StoreActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration in init_ lands on this instance's
        // notifier; the previous one is put back once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is restored; the override below then fires onViewChanged, which
        // runs init.
        setContentView(R.layout.activity_center);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three setContentView variants notifies listeners, so every call to any of
        // them runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StoreActivity_.IntentBuilder_ intent(Context context) {
        return new StoreActivity_.IntentBuilder_(context);
    }

    public static StoreActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new StoreActivity_.IntentBuilder_(supportFragment);
    }

    public static StoreActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new StoreActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5, and only for a back key event with no repeats, back is handled through
        // onBackPressed; the key still goes on to StoreActivity.onKeyDown afterwards.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StoreActivity_.IntentBuilder_>
    {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StoreActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult can start through it.
            super(supportFragment.getActivity(), StoreActivity_.class);
            this.fragmentSupport_ = supportFragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StoreActivity_.class);
            this.fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, so the result
            // reaches that fragment's onActivityResult; a builder made from a plain context uses
            // the default start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else{
                super.startForResult(requestCode);
            }
        }

    }

}
