/*
 * Extends MainActivity to bind its views and run initView in the order that activity needs.
 * onCreate makes this instance's notifier current, registers itself and requests a title-less
 * window before super.onCreate runs, then restores the previous notifier and sets the layout. Each
 * setContentView overload notifies the listener, so onViewChanged looks up mTabHost and mTabWidget
 * and then calls initView. IntentBuilder_ builds launch intents from a Context or from either
 * Fragment type.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped back after super.onCreate, so registration in init_
        // reaches only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate because onViewChanged runs initView, which needs the
        // LocalActivityManager and tab lists created there.
        setContentView(R.layout.main_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // requestWindowFeature has to come before setContentView, which is why it runs here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MainActivity_ .IntentBuilder_ intent(Context context) {
        return new MainActivity_ .IntentBuilder_(context);
    }

    public static MainActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_ .IntentBuilder_(supportFragment);
    }

    public static MainActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are assigned before initView runs, since initView dereferences mTabHost right
        // away.
        mTabWidget = ((TabWidget) hasViews.findViewById(android.R.id.tabs));
        mTabHost = ((TabHost) hasViews.findViewById(R.id.tabhost));
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, so the result goes back to
            // whichever one started it; without either, the builder's context starts the activity.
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
