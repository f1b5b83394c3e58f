/*
 * Subclass of MyScrollView that hooks it into the AndroidAnnotations view-change notifier. Each
 * constructor runs the parent constructor and then init_. The static build overloads create the
 * view from code and call onFinishInflate themselves, because no inflater will call it for them.
 * onFinishInflate notifies listeners only on the first call, guarded by alreadyInflated_, and
 * every call still reaches the superclass.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyScrollView_
    extends MyScrollView
    implements HasViews
{

    /**
     * Set by the first onFinishInflate call, so a build call followed by a framework call still
     * sends only one notification.
     */
    private boolean alreadyInflated_ = false;
    private final    OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyScrollView_(Context context) {
        super(context);
        init_();
    }

    public MyScrollView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyScrollView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MyScrollView build(Context context) {
        MyScrollView_ view = new MyScrollView_(context);
        view.onFinishInflate();
        return view;
    }

    public static MyScrollView build(Context context, AttributeSet attrs) {
        MyScrollView_ view = new MyScrollView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static MyScrollView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MyScrollView_ view = new MyScrollView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Installs this view's notifier and at once puts the previous one back, so the global
        // notifier is unchanged once construction ends.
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
