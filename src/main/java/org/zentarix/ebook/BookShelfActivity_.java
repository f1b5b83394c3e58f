/*
 * Subclass that sets up the annotated BookShelfActivity. It sets the activity_book_shelf layout
 * during onCreate and then calls init once the views exist. IntentBuilder_ starts the activity
 * from a Context, a support Fragment or a framework Fragment.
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

public final class BookShelfActivity_ extends BookShelfActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier whose listeners are called each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings("unused")
    public static BookShelfActivity_.IntentBuilder_ intent(Context context) {
        return new BookShelfActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unused")
    public static BookShelfActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookShelfActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unused")
    public static BookShelfActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookShelfActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in while init_ registers this activity as a listener, and
        // the previous one is restored after super.onCreate. The later setContentView then makes
        // this notifier call onViewChanged, which runs init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_book_shelf);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 only, a first, non-repeated back press calls onBackPressed, then the
        // parent's onKeyDown still runs.
        if ((SdkVersionHelper.getSdkInt()<5) && keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set is what triggers onViewChanged and thus init; all
        // three setContentView overloads do the same.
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
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookShelfActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BookShelfActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookShelfActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BookShelfActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * A support fragment takes precedence, then a framework fragment, and only with neither
         * does the Context start the activity, so the result returns to whichever caller started
         * it.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
