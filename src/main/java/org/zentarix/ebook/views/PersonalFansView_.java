/*
 * Subclass of PersonalFansView that connects it to the AndroidAnnotations notifier. Each
 * constructor lets the parent inflate its layout and wire its listeners, then calls init_. The
 * build methods construct the view and call onFinishInflate directly, for views created in code
 * instead of from XML. onFinishInflate notifies only on its first call, guarded by
 * alreadyInflated_, and every call still passes through to the superclass.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFansView_
    extends PersonalFansView
    implements HasViews
{

    /**
     * Turns true on the first onFinishInflate, so a framework call after build does not notify
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final    OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PersonalFansView_(Context context) {
        super(context);
        init_();
    }

    public PersonalFansView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PersonalFansView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PersonalFansView build(Context context) {
        PersonalFansView_ view = new PersonalFansView_(context);
        view.onFinishInflate();
        return view;
    }

    public static PersonalFansView build(Context context, AttributeSet attrs) {
        PersonalFansView_ view = new PersonalFansView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static PersonalFansView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PersonalFansView_ view = new PersonalFansView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // The swap and immediate restore leave whatever notifier was installed before in place
        // after construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
