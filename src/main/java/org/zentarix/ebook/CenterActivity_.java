/*
 * Extends CenterActivity so that its init() runs once the center_layout content view is in place,
 * and offers intent builders that launch it from a Context, a platform Fragment or a support
 * Fragment. onCreate makes this instance's OnViewChangedNotifier current while init_ and the
 * parent's onCreate run, so the listener registration in init_ lands on it, then restores the
 * previous notifier. The final setContentView call goes through the override below, which fires
 * the notifier, which calls onViewChanged and therefore init().
 */
package org.zentarix.ebook;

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

public final class CenterActivity_ extends CenterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CenterActivity_.IntentBuilder_ intent(Context context) {
        return new CenterActivity_.IntentBuilder_(context);
    }

    public static CenterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CenterActivity_.IntentBuilder_(fragment);
    }

    public static CenterActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CenterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept so it can be put
        // back at the end of this method.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored, and the override's notifyViewChanged
        // then leads to init() with the layout already inflated.
        setContentView(R.layout.center_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // initInject runs before super.onCreate, so whatever it sets up is ready when the parent's
        // onCreate runs.
        initInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called on every setContentView overload, so a later content change would run init()
        // again.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the super call so listeners can find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms don't call onBackPressed() themselves
        if ((((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0))) {
            // Only below API level 5 with the first (non-repeated) back press; the event still
            // goes on to the super call afterwards.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CenterActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CenterActivity_.class);
        }

        /**
         * getActivity() gives the fragment's host activity as the launch context, so the fragment
         * needs to be attached when the builder is made.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CenterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CenterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is tried first, then the platform fragment, then the Context from
         * the builder's superclass, so the result reaches whichever fragment built the intent.
         */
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

}
